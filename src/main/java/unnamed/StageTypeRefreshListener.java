/*
 * A pull on the list asks StageTypeActivity.requestStageTypes to send the option request again;
 * the PullToRefreshBase passed in is not used.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welbetia.store.ui.activity.StageTypeActivity;

/**
 * 下拉刷新借款用途。
 */
public class StageTypeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private StageTypeActivity activity;

    public StageTypeRefreshListener(StageTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        StageTypeActivity.requestStageTypes(activity);
    }
}
