/*
 * Pull-to-refresh listener for the city list: every pull calls loadCityData on the
 * CitySelectActivity given at construction, so what reloading means is left to that activity.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welbetia.store.ui.CitySelectActivity;

/**
 * 下拉刷新城市列表
 */
public class CityRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final CitySelectActivity activity;

    public CityRefreshListener(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadCityData();
    }
}
