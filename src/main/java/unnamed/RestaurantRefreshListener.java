/*
 * On a pull-down of the list view, calls the activity's static loadRestaurants with true; the
 * load-more listener makes the same call with false.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welbetia.store.ui.activity.ElemeRestaurantListActivity;

/**
 * 下拉刷新：重新加载第一页餐厅。
 */
public class RestaurantRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private ElemeRestaurantListActivity activity;

    public RestaurantRefreshListener(ElemeRestaurantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Runs for every pull, so the activity must handle a load that starts while one is still
        // in progress.
        ElemeRestaurantListActivity.loadRestaurants(activity, true);
    }
}
