package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welbetia.store.ui.activity.DormSiteActivity;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

/**
 * Retry on the error view and a pull on the building list both reload the buildings.
 */
public class DormSiteRefreshListener implements RefreshBackgroundView.IRefreshListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    private final DormSiteActivity activity;

    public DormSiteRefreshListener(DormSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadBuildings();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadBuildings();
    }
}
