package unnamed;

import com.welbetia.store.ui.activity.SiteActivity;
import com.welbetia.store.ui.view.SiteLocationView;

/**
 * A nearby site picked from the location card's sheet is selected like a list row.
 */
public class SiteLocationListener implements SiteLocationView.SiteLoctionListViewCompleteBlock {

    private final SiteActivity activity;

    public SiteLocationListener(SiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucess(com.welbetia.store.model.site.Site site) {
        SiteActivity.selectSite(activity, new Site(site.site_id, site.name));
    }
}
