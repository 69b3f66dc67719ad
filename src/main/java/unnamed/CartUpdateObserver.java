package unnamed;

import android.view.View;

import com.welbetia.store.control.CartManager;
import com.welbetia.store.model.good.Cart;
import com.welbetia.store.ui.activity.DormConfirmOrderActivity;
import com.welbetia.store.ui.activity.StoreCategoryActivity;
import com.welbetia.store.ui.dorm.DormMainFragment;

import java.util.Observable;
import java.util.Observer;

/**
 * Observer of the cart notifications: the screen redraws its cart.
 */
public class CartUpdateObserver implements Observer {

    private StoreCategoryActivity categoryActivity;
    private DormConfirmOrderActivity confirmActivity;
    private DormMainFragment fragment;

    public CartUpdateObserver(StoreCategoryActivity activity) {
        this.categoryActivity = activity;
    }

    public CartUpdateObserver(DormConfirmOrderActivity activity) {
        this.confirmActivity = activity;
    }

    public CartUpdateObserver(DormMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (categoryActivity != null) {
            // 与 onCreate 相同：数量为 0 时隐藏角标
            Cart cart = CartManager.getInstance().getCart();
            if (cart != null && cart.count != 0) {
                categoryActivity.cartBadge.setVisibility(View.VISIBLE);
                categoryActivity.cartBadge.setText("" + cart.count);
            } else {
                categoryActivity.cartBadge.setVisibility(View.GONE);
                categoryActivity.cartBadge.setText("0");
            }
        } else if (confirmActivity != null) {
            DormConfirmOrderActivity.refreshView(confirmActivity);
        } else {
            DormMainFragment.notifyCartUpdated(fragment);
        }
    }
}
