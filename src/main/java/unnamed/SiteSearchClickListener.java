/*
 * Starts the search-open animation on either GpsLocationActivity or SiteActivity, depending on
 * which constructor built the listener. The title's current height is stored on the activity as
 * the offset. The closing animation can then slide the title back by that same amount.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.GpsLocationActivity;
import com.welbetia.store.ui.activity.SiteActivity;

/**
 * The search bar slides the title up by its height and darkens the background; the animation's
 * end then opens the search view.
 */
public class SiteSearchClickListener implements View.OnClickListener {

    private GpsLocationActivity gpsActivity;
    private SiteActivity siteActivity;

    public SiteSearchClickListener(GpsLocationActivity activity) {
        gpsActivity = activity;
    }

    public SiteSearchClickListener(SiteActivity activity) {
        siteActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each constructor sets only one field, so a listener built for SiteActivity leaves
        // gpsActivity null and takes the else branch.
        if (gpsActivity != null) {
            View title = GpsLocationActivity.getTitleContainer(gpsActivity);
            int offset = GpsLocationActivity.setSearchOffset(gpsActivity, title.getHeight());
            GpsLocationActivity.getSearchAnimator(gpsActivity).searchAnimation(0, -offset, 0f, 1f, title,
                    GpsLocationActivity.getSearchBgView(gpsActivity));
        } else {
            View title = SiteActivity.getTitleView(siteActivity);
            int offset = SiteActivity.setAnimationOffset(siteActivity, title.getHeight());
            SiteActivity.getSearchAnimation(siteActivity).searchAnimation(0, -offset, 0f, 1f, title,
                    SiteActivity.getSearchBgView(siteActivity));
        }
    }
}
