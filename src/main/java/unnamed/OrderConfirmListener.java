/*
 * When the dialog's right button is pressed, runs the chosen action on the credit order presenter,
 * using the order number and type stored on the activity.
 */
package unnamed;

import com.welbetia.store.ui.activity.CreditOrderDetailActivity;

/**
 * 订单操作对话框的确认：1 取消订单，2 确认收货，3 申请退款。
 */
public class OrderConfirmListener implements AlertDialogBuilder.OnButtonClickListener {

    private CreditOrderDetailActivity activity;
    private int actionId;

    public OrderConfirmListener(CreditOrderDetailActivity activity, int actionId) {
        this.activity = activity;
        this.actionId = actionId;
    }

    @Override
    public void ButtonClick(AlertDialogBuilder.ButtonType which, AlertDialogBuilder dialog) {
        // Any button other than BUTTONRIGHT closes with no action.
        if (which != AlertDialogBuilder.ButtonType.BUTTONRIGHT) {
            return;
        }
        CreditOrderPresenter presenter = CreditOrderDetailActivity.getPresenter(activity);
        // For example, actionId 2 calls confirmReceipt(orderSn, orderType). Ids outside 1 to 3 do
        // nothing.
        if (actionId == 1) {
            presenter.cancelOrder(activity.orderSn, activity.orderType);
        } else if (actionId == 2) {
            presenter.confirmReceipt(activity.orderSn, activity.orderType);
        } else if (actionId == 3) {
            presenter.applyRefund(activity.orderSn, activity.orderType);
        }
    }
}
