/*
 * Confirm button of the pay dialog on the credit order screen; confirming starts payment through
 * CreditOrderDetailActivity.pay.
 */
package unnamed;

import com.welbetia.store.ui.activity.CreditOrderDetailActivity;

/**
 * 确认支付：开始支付信用订单（分期订单付首付）。
 */
public class OrderRefundListener implements ConfirmDialog.Listener {

    private CreditOrderDetailActivity activity;

    public OrderRefundListener(CreditOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        CreditOrderDetailActivity.pay(activity);
    }
}
