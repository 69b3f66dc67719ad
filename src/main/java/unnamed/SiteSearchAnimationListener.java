package unnamed;

import com.welbetia.store.ui.activity.SiteActivity;
import com.welbetia.store.utility.SearchAnimation;

/**
 * When the title has slid away, the site search view is put into the search frame.
 */
public class SiteSearchAnimationListener implements SearchAnimation.SearchAnimationEndCallback {

    private final SiteActivity activity;

    public SiteSearchAnimationListener(SiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void animationEnd(boolean isBlack) {
        if (isBlack) {
            SiteActivity.getSearchFrameLayout(activity).addView(SiteActivity.getSiteSearchView(activity).mView);
        }
    }
}
