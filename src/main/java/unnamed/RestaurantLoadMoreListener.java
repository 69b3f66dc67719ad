/*
 * Asks the activity for more restaurants when the pull-to-refresh list shows its last item,
 * passing false to loadRestaurants, unlike the refresh listener's true.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welbetia.store.ui.activity.ElemeRestaurantListActivity;

/**
 * 滚到底：加载下一页餐厅。
 */
public class RestaurantLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    private ElemeRestaurantListActivity activity;

    public RestaurantLoadMoreListener(ElemeRestaurantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        // Static call on the activity class with the held activity, so this listener keeps no
        // paging state of its own.
        ElemeRestaurantListActivity.loadRestaurants(activity, false);
    }
}
