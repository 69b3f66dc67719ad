/*
 * Observer for token changes on the cart screen. Every notification, whatever its data, makes
 * CartActivity reload the cart through refresh.
 */
package unnamed;

import com.welbetia.store.ui.activity.CartActivity;

import java.util.Observable;
import java.util.Observer;

/**
 * 购物车页：token刷新后重新加载购物车
 */
public class CartTokenObserver implements Observer {
    private CartActivity activity;

    public CartTokenObserver(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        activity.refresh();
    }
}
