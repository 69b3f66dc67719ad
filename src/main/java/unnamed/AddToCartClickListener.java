/*
 * Handles the add-to-cart button on the product detail screen. Once the screen's itemDetail is
 * set, it reads the chosen count from the count selector and passes product rid, count and
 * promotionId to the cart manager singleton.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.welbetia.store.R;
import com.welbetia.store.control.CartManager;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.ui.activity.GoodItemDetailActivity;
import com.welbetia.store.ui.view.custom.CountSelectView;

/**
 * 加入购物车：把选好的数量加入购物车，结果由 kAddToCartNotification 通知
 */
public class AddToCartClickListener implements View.OnClickListener {
    private GoodItemDetailActivity activity;

    public AddToCartClickListener(GoodItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GoodItem item = activity.itemDetail;
        if (item != null) {
            // The count selector is private to the screen; its view carries it in the tag.
            ViewGroup container = (ViewGroup) activity.findViewById(R.id.count_select_view_container);
            // Requires the container's first child to exist and to carry the CountSelectView as
            // its tag; otherwise this line throws.
            CountSelectView countSelectView = (CountSelectView) container.getChildAt(0).getTag();
            CartManager.getInstance().addToCart(item.rid, countSelectView.getCount(), item.promotionId);
        }
    }
}
