/*
 * Confirm handler for three order detail screens. The constructor fixes which screen it serves,
 * and onConfirm starts that screen's payment through its static entry point.
 */
package unnamed;

import android.app.Activity;

import com.welbetia.store.ui.activity.DrinkOrderDetailsActivity;
import com.welbetia.store.ui.activity.ElemeOrderDetailActivity;
import com.welbetia.store.ui.activity.MyOrderDetailsActivity;

/**
 * 支付确认对话框的“确认”：开始支付订单。
 */
public class ConfirmDialogListener implements ConfirmDialog.Listener {
    private Activity activity;

    public ConfirmDialogListener(ElemeOrderDetailActivity activity) {
        this.activity = activity;
    }

    public ConfirmDialogListener(MyOrderDetailsActivity activity) {
        this.activity = activity;
    }

    public ConfirmDialogListener(DrinkOrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The type is checked at run time. The constructors accept just these three types, so the
        // last branch is the drink order screen.
        if (activity instanceof ElemeOrderDetailActivity) {
            ElemeOrderDetailActivity.startPayment((ElemeOrderDetailActivity) activity);
        } else if (activity instanceof MyOrderDetailsActivity) {
            MyOrderDetailsActivity.triggerStartPayment((MyOrderDetailsActivity) activity);
        } else {
            DrinkOrderDetailsActivity.startPayment((DrinkOrderDetailsActivity) activity);
        }
    }
}
