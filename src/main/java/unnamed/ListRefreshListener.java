/*
 * Handles the pull-down refresh gesture by asking the list screen to load its first page again;
 * the refresh view argument is not used.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welbetia.store.ui.activity.BaseListActivity;

/**
 * 下拉刷新：重新加载第一页。
 */
public class ListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private BaseListActivity activity;

    public ListRefreshListener(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadFirstPage();
    }
}
