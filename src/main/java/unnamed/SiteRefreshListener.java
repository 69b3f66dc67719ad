/*
 * Connects the retry on SiteActivity's error view to a fresh site load; the activity is held only
 * so it can be passed to the static reload.
 */
package unnamed;

import com.welbetia.store.ui.activity.SiteActivity;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

/**
 * Retry on SiteActivity's error view reloads the sites.
 */
public class SiteRefreshListener implements RefreshBackgroundView.IRefreshListener {

    private final SiteActivity activity;

    public SiteRefreshListener(SiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        SiteActivity.reloadSites(activity);
    }
}
