/*
 * Confirm listener of the cancel order dialog: only the right button acts. For a drink order it
 * calls DrinkOrderDetailsActivity.cancelOrder; for other orders it posts a cancel request itself,
 * to box/order/cancel for box orders or order/cancel otherwise, with the order number, showing
 * loading until the answer arrives and reloading the order on success.
 */
package unnamed;

import com.welbetia.store.R;
import com.welbetia.store.ui.activity.DrinkOrderDetailsActivity;
import com.welbetia.store.ui.activity.MyOrderDetailsActivity;

/**
 * 取消订单确认框：点确认（右键）后取消订单
 */
public class CancelOrderListener implements AlertDialogBuilder.OnButtonClickListener {
    /**
     * Each constructor sets exactly one of these two fields; a non-null drinkActivity selects the
     * drink path.
     */
    private DrinkOrderDetailsActivity drinkActivity;
    private MyOrderDetailsActivity activity;

    public CancelOrderListener(DrinkOrderDetailsActivity activity) {
        this.drinkActivity = activity;
    }

    public CancelOrderListener(MyOrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ButtonClick(AlertDialogBuilder.ButtonType which, AlertDialogBuilder dialog) {
        // Any other button just closes the dialog without cancelling.
        if (which != AlertDialogBuilder.ButtonType.BUTTONRIGHT) {
            return;
        }
        if (drinkActivity != null) {
            DrinkOrderDetailsActivity.cancelOrder(drinkActivity);
            return;
        }
        String path = MyOrderDetailsActivity.isBoxOrderType(activity) ? "box/order/cancel" : "order/cancel";
        activity.showLoading(R.string.loading);
        // The order number from the activity's order info is the only order data sent.
        ApiClient.post(path, BaseResult.class, ApiParams.orderInfo(MyOrderDetailsActivity.getOrderInfo(activity).getOrderSn()),
                new RequestCallback<BaseResult>(activity) {
                    @Override
                    protected void onSuccess(BaseResult result) {
                        activity.hideLoading();
                        // The order is reloaded so the screen shows its new state after
                        // cancelling.
                        MyOrderDetailsActivity.triggerLoadOrderDetail(activity);
                    }

                    @Override
                    protected void onError(RequestError error) {
                        activity.hideLoading();
                        super.onError(error);
                    }
                });
    }
}
