/*
 * ConfirmDialog handler whose onConfirm starts payment of the instalment top-up order. It is the
 * only method here that acts.
 */
package unnamed;

import com.welbetia.store.ui.activity.InstallmentTopUpOrderDetailsActivity;

/**
 * 确认支付：开始支付分期充值订单。
 */
public class OrderCancelListener implements ConfirmDialog.Listener {

    private InstallmentTopUpOrderDetailsActivity activity;

    public OrderCancelListener(InstallmentTopUpOrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        InstallmentTopUpOrderDetailsActivity.startPayment(activity);
    }
}
