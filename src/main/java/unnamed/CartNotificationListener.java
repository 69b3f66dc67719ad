/*
 * Observer that refreshes the cart badge on the root screen. It ignores the notification's data
 * and reads the current cart from CartManager. It shows that cart's count and hides the badge when
 * the count is zero or there is no cart.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.control.CartManager;
import com.welbetia.store.model.good.Cart;
import com.welbetia.store.ui.RootActivity;

import java.util.Observable;
import java.util.Observer;

/**
 * 购物车变化：更新购物车页签上的数字，0 件时隐藏。
 */
public class CartNotificationListener implements Observer {

    private RootActivity activity;

    public CartNotificationListener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        Cart cart = CartManager.getInstance().getCartInfo();
        int count = cart == null ? 0 : cart.count;
        activity.cartBadge.setText(String.valueOf(count));
        // INVISIBLE keeps the badge's space in the layout, unlike GONE.
        activity.cartBadge.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
