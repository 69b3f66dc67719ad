/*
 * Handles the reply to a cart-create request from the menu screen. On success it hides loading and
 * opens the confirm-order screen with the returned cart and the restaurant id. On error it hides
 * loading and hands the error to RequestCallback's own handling.
 */
package unnamed;

import android.content.Intent;

import com.welbetia.store.ui.activity.ElemeConfirmOrderActivity;
import com.welbetia.store.ui.activity.ElemeMenuActivity;

/**
 * 购物车创建后进入确认订单页。
 */
public class CartCreateCallback extends RequestCallback<CartCreateResponse> {
    private ElemeMenuActivity activity;

    public CartCreateCallback(ElemeMenuActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(CartCreateResponse result) {
        // Loading is hidden first in both branches, so the indicator never outlives the request.
        activity.hideLoading();
        Intent intent = new Intent(activity, ElemeConfirmOrderActivity.class);
        intent.putExtra(ElemeConfirmOrderActivity.CART_INFO_EXTRA, result.getCart());
        intent.putExtra(ElemeConfirmOrderActivity.RESTAURANT_ID_EXTRA, ElemeMenuActivity.getRestaurantId(activity));
        activity.startActivity(intent);
    }

    @Override
    protected void onError(RequestError error) {
        activity.hideLoading();
        super.onError(error);
    }
}
