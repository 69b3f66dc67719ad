/*
 * Handles cart panel events for ElemeMenuActivity: clearing the cart deletes the stored records
 * for the current restaurant and resets the cached cart state, and opening or closing the panel
 * redraws the cart bar.
 */
package unnamed;

import com.welbetia.store.db.dao.ElemeRestaurantDaoManager;
import com.welbetia.store.ui.activity.ElemeMenuActivity;

/**
 * 购物车弹层的操作：清空购物车（删掉本地记录）、弹层开关后刷新底栏。
 */
public class CartActionListener implements CartController.Listener {
    private ElemeMenuActivity activity;

    public CartActionListener(ElemeMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClearCart() {
        // Stored records are removed first, then the in-memory dao, price and count are reset to
        // match, and only then is the menu redrawn.
        ElemeRestaurantDaoManager.getInstance().deleteByRestaurantId(ElemeMenuActivity.getRestaurantId(activity));
        ElemeMenuActivity.setRestaurantDao(activity, null);
        ElemeMenuActivity.setTotalPrice(activity, 0);
        ElemeMenuActivity.setCartCount(activity, 0);
        ElemeMenuActivity.refreshMenu(activity);
    }

    @Override
    public void onToggled(boolean showing) {
        ElemeMenuActivity.refreshCartBar(activity);
    }
}
