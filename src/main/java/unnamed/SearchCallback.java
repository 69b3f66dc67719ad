/*
 * When the site search view reports a chosen site, clears the search container, runs the search
 * animator with minus the search offset, 0, 1 and 0 over the title container and search
 * background, then confirms that site through the activity.
 */
package unnamed;

import com.welbetia.store.model.site.Site;
import com.welbetia.store.ui.GpsLocationActivity;
import com.welbetia.store.ui.view.SiteSearchView;

/**
 * 搜索到的学校：收起搜索并选择该学校
 */
public class SearchCallback implements SiteSearchView.SiteSearchListViewCompleteBlock {

    private final GpsLocationActivity activity;

    public SearchCallback(GpsLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucess(Site site) {
        GpsLocationActivity.getSearchContainer(activity).removeAllViews();
        GpsLocationActivity.getSearchAnimator(activity).searchAnimation(-GpsLocationActivity.getSearchOffsetValue(activity), 0, 1f, 0f,
                GpsLocationActivity.getTitleContainer(activity), GpsLocationActivity.getSearchBgView(activity));
        GpsLocationActivity.confirmSiteFor(activity, site);
    }
}
