/*
 * Runs when the search animation ends and acts only when the flag passed in is true. It then adds
 * the search panel's view to the search container and asks the panel to show the soft keyboard.
 */
package unnamed;

import com.welbetia.store.ui.CitySelectActivity;
import com.welbetia.store.utility.SearchAnimation;

/**
 * 搜索动画结束：打开时放入搜索面板并弹出键盘。
 */
public class CitySearchAnimationListener implements SearchAnimation.SearchAnimationEndCallback {

    private final CitySelectActivity activity;

    public CitySearchAnimationListener(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void animationEnd(boolean isBlack) {
        if (isBlack) {
            CitySelectActivity.getSearchContainer(activity).addView(CitySelectActivity.getSearchPanel(activity).mView);
            CitySelectActivity.getSearchPanel(activity).softInputStatus(true);
        }
    }
}
