/*
 * Starts paging when the last list row comes into view, reading the list screen's loading and
 * hasMore flags.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welbetia.store.ui.activity.BaseListActivity;

/**
 * 滚动到列表底部：没有在加载且还有更多时加载下一页。
 */
public class ListLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

    private BaseListActivity activity;

    public ListLastItemListener(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        // The loading check stops repeated last-item events from starting another page while one
        // is still loading.
        if (!activity.loading && activity.hasMore) {
            activity.loadNextPage();
        }
    }
}
