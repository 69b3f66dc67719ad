/*
 * An Observer that, on any notification and regardless of its data, asks the convenience store
 * activity to refresh its site.
 */
package unnamed;

import com.welbetia.store.ui.activity.ConvenienceStoreActivity;

import java.util.Observable;
import java.util.Observer;

/**
 * 站点改变后刷新站点名和店铺列表
 */
public class SiteChangedObserver implements Observer {
    private ConvenienceStoreActivity activity;

    public SiteChangedObserver(ConvenienceStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        ConvenienceStoreActivity.refreshSite(activity);
    }
}
