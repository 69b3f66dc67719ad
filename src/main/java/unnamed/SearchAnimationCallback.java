/*
 * When the search animation ends with isBlack true, attaches the search controller's view to the
 * activity's search container; an end with false adds nothing.
 */
package unnamed;

import com.welbetia.store.ui.GpsLocationActivity;
import com.welbetia.store.utility.SearchAnimation;

/**
 * 搜索动画结束：打开时放入学校搜索
 */
public class SearchAnimationCallback implements SearchAnimation.SearchAnimationEndCallback {

    private final GpsLocationActivity activity;

    public SearchAnimationCallback(GpsLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void animationEnd(boolean isBlack) {
        if (isBlack) {
            // addView fails if this view already has a parent, so it must have been removed since
            // the last time it was added.
            GpsLocationActivity.getSearchContainer(activity).addView(GpsLocationActivity.getSearchController(activity).mView);
        }
    }
}
