/*
 * Handles a site picked in the search overlay: the overlay's views are removed, the title slides
 * back, and the site is selected.
 */
package unnamed;

import com.welbetia.store.ui.activity.SiteActivity;
import com.welbetia.store.ui.view.SiteSearchView;

/**
 * A search result closes the search overlay and is selected like a list row.
 */
public class SiteSearchListener implements SiteSearchView.SiteSearchListViewCompleteBlock {

    private final SiteActivity activity;

    public SiteSearchListener(SiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucess(com.welbetia.store.model.site.Site site) {
        SiteActivity.getSearchFrameLayout(activity).removeAllViews();
        // Runs the opening animation in reverse: from minus the stored offset to 0, with alpha
        // going from 1 to 0.
        SiteActivity.getSearchAnimation(activity).searchAnimation(-SiteActivity.getAnimationOffset(activity), 0, 1f, 0f,
                SiteActivity.getTitleView(activity), SiteActivity.getSearchBgView(activity));
        SiteActivity.selectSite(activity, new Site(site.site_id, site.name));
    }
}
