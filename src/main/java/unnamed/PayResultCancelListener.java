/*
 * OK button listener for the pay-failed dialog, shared by three order detail screens; it only
 * dismisses the dialog and does not reload anything.
 */
package unnamed;

import android.app.Activity;

import com.welbetia.store.ui.activity.DrinkOrderDetailsActivity;
import com.welbetia.store.ui.activity.ElemeOrderDetailActivity;
import com.welbetia.store.ui.activity.MyOrderDetailsActivity;

/**
 * "确定" of the pay-failed or cancelled dialog: closes the dialog, the order stays as it is.
 */
public class PayResultCancelListener implements AlertDialogBuilder.OnButtonClickListener {

    /**
     * Final and set only by the three constructors, so it always holds one of those three activity
     * types.
     */
    private final Activity activity;

    public PayResultCancelListener(MyOrderDetailsActivity activity) {
        this.activity = activity;
    }

    public PayResultCancelListener(DrinkOrderDetailsActivity activity) {
        this.activity = activity;
    }

    public PayResultCancelListener(ElemeOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ButtonClick(AlertDialogBuilder.ButtonType which, AlertDialogBuilder dialog) {
        dialog.dismiss();
    }
}
