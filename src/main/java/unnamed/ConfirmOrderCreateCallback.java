/*
 * Finishes order creation on the confirm screen. On success it keeps the new order on the
 * activity, deletes this restaurant's saved cart, opens the payment screen with the order number
 * and total, and closes itself.
 */
package unnamed;

import android.content.Intent;

import com.welbetia.store.db.dao.ElemeRestaurantDaoManager;
import com.welbetia.store.ui.activity.ElemeConfirmOrderActivity;
import com.welbetia.store.ui.activity.ElemeSelectPayActivity;

/**
 * 下单成功：删掉这家餐厅的本地购物车（菜单页回来时随之关闭），进入支付页。
 */
public class ConfirmOrderCreateCallback extends RequestCallback<CreateOrderResponse> {
    private ElemeConfirmOrderActivity activity;

    public ConfirmOrderCreateCallback(ElemeConfirmOrderActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(CreateOrderResponse result) {
        activity.hideLoading();
        OrderResult order = result.getOrder();
        ElemeConfirmOrderActivity.setPendingOrder(activity, order);
        // Deletes by the restaurant id the activity holds, so the saved dishes for that restaurant
        // are removed once the order exists.
        ElemeRestaurantDaoManager.getInstance().deleteByRestaurantId(ElemeConfirmOrderActivity.getRestaurantId(activity));
        Intent intent = new Intent(activity, ElemeSelectPayActivity.class);
        intent.putExtra(IntentKeys.ORDER_SN, order.getOrderSn());
        intent.putExtra(IntentKeys.AMOUNT, order.getTotalPrice());
        activity.startActivity(intent);
        // Finishing removes the confirm screen from the back stack, so going back from payment
        // does not return to it.
        activity.finish();
    }

    @Override
    protected void onError(RequestError error) {
        // Loading is hidden before the error goes to the base RequestCallback handling.
        activity.hideLoading();
        super.onError(error);
    }
}
