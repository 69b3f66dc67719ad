/*
 * Handles both dialogs of the instalment top-up order screen, chosen by dialogId. For dialog 0,
 * only the right button cancels the order. For any other id, every button clears the paying flag
 * and reloads the order.
 */
package unnamed;

import com.welbetia.store.ui.activity.InstallmentTopUpOrderDetailsActivity;

/**
 * 分期充值订单的对话框：0 取消订单的确认，1 支付结果（关闭后重新加载订单）。
 */
public class OrderDialogCallback implements AlertDialogBuilder.OnButtonClickListener {

    private InstallmentTopUpOrderDetailsActivity activity;
    private int dialogId;

    public OrderDialogCallback(InstallmentTopUpOrderDetailsActivity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public void ButtonClick(AlertDialogBuilder.ButtonType which, AlertDialogBuilder dialog) {
        // Looked up before branching because both branches use the presenter.
        CreditOrderPresenter presenter = InstallmentTopUpOrderDetailsActivity.getOrderPresenter(activity);
        if (dialogId == 0) {
            if (which == AlertDialogBuilder.ButtonType.BUTTONRIGHT) {
                presenter.cancelOrder(InstallmentTopUpOrderDetailsActivity.getOrderSn(activity),
                        InstallmentTopUpOrderDetailsActivity.getOrderType(activity));
            }
        } else {
            // Any button ends the paying state here, not only the right one, and the flag is
            // cleared before the reload starts.
            InstallmentTopUpOrderDetailsActivity.setPaying(activity, false);
            presenter.loadOrder(InstallmentTopUpOrderDetailsActivity.getOrderSn(activity),
                    InstallmentTopUpOrderDetailsActivity.getOrderType(activity));
        }
    }
}
