/*
 * Turns a tab tag into a ViewPager page by the tag's index in TAGS, so the order of TAGS must
 * match the page order.
 */
package unnamed;

import com.welbetia.store.ui.activity.StagesShoppingActivity;
import com.welbetia.store.ui.view.custom.CustomNavigateBar;

/**
 * 分期购的标签：热门、手机、电脑、手表依次对应第 0 到 3 页。
 */
public class StagesTabChangeListener implements CustomNavigateBar.OnTabChangeListener {

    private static final String[] TAGS = {"tab_dorm", "tab_box", "tab_store", "tab_stages"};

    private StagesShoppingActivity activity;

    public StagesTabChangeListener(StagesShoppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tag) {
        // For example, "tab_store" is index 2; an unknown tag matches nothing and leaves the
        // current page unchanged.
        for (int i = 0; i < TAGS.length; i++) {
            if (TAGS[i].equals(tag)) {
                StagesShoppingActivity.getViewPager(activity).setCurrentItem(i);
            }
        }
    }
}
