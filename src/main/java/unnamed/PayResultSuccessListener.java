/*
 * OK button listener for the pay-success dialog, shared by three order detail screens: it closes
 * the dialog, then reloads the order through whichever screen built it.
 */
package unnamed;

import android.app.Activity;

import com.welbetia.store.ui.activity.DrinkOrderDetailsActivity;
import com.welbetia.store.ui.activity.ElemeOrderDetailActivity;
import com.welbetia.store.ui.activity.MyOrderDetailsActivity;

/**
 * "确定" of the pay-success dialog: the order is loaded again to show its paid state.
 */
public class PayResultSuccessListener implements AlertDialogBuilder.OnButtonClickListener {

    /**
     * Final and set only by the three constructors, so it always holds one of those three
     * activities.
     */
    private final Activity activity;

    public PayResultSuccessListener(MyOrderDetailsActivity activity) {
        this.activity = activity;
    }

    public PayResultSuccessListener(DrinkOrderDetailsActivity activity) {
        this.activity = activity;
    }

    public PayResultSuccessListener(ElemeOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ButtonClick(AlertDialogBuilder.ButtonType which, AlertDialogBuilder dialog) {
        dialog.dismiss();
        // Checked with instanceof in this order; the last branch can cast to
        // ElemeOrderDetailActivity because no other type can reach it. Dismissing first means the
        // reload starts with the dialog already closed.
        if (activity instanceof MyOrderDetailsActivity) {
            MyOrderDetailsActivity.triggerLoadOrderDetail((MyOrderDetailsActivity) activity);
        } else if (activity instanceof DrinkOrderDetailsActivity) {
            DrinkOrderDetailsActivity.loadOrder((DrinkOrderDetailsActivity) activity);
        } else {
            ((ElemeOrderDetailActivity) activity).initData();
        }
    }
}
