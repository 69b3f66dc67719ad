/*
 * Hooks pull-to-refresh on ConvenienceStoreActivity to reloadStores; the PullToRefreshBase passed
 * in is ignored.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welbetia.store.ui.activity.ConvenienceStoreActivity;

/**
 * 下拉刷新店铺列表
 */
public class StoreRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private ConvenienceStoreActivity activity;

    public StoreRefreshListener(ConvenienceStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        ConvenienceStoreActivity.reloadStores(activity);
    }
}
