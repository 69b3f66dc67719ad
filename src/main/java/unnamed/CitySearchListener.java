/*
 * Handles the two callbacks of the city search panel. Both paths close it the same way: remove the
 * panel's views and run the search animation backwards.
 */
package unnamed;

import com.welbetia.store.ui.CitySelectActivity;
import com.welbetia.store.ui.view.CitySearchView;

/**
 * 搜索面板：取消时收起面板，选中城市时收起面板并打开该城市的学校。
 */
public class CitySearchListener implements CitySearchView.CitySearchViewCallback {

    private final CitySelectActivity activity;

    public CitySearchListener(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void searchCloseClick() {
        CitySelectActivity.getSearchContainer(activity).removeAllViews();
        // Uses the offset stored when search opened, going from -offset back to 0 and from 1 to 0.
        CitySelectActivity.getSearchAnimation(activity).searchAnimation(-CitySelectActivity.getSearchOffset(activity), 0, 1f, 0f,
                CitySelectActivity.getTitleContainer(activity), CitySelectActivity.getSearchBackground(activity));
    }

    @Override
    public void searchListClick(CityInfo city) {
        // Closes first, so the panel is gone before openSiteAt gets the chosen city's id.
        searchCloseClick();
        activity.openSiteAt(city.id);
    }
}
