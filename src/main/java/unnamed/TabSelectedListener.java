/*
 * Handles tab selection on the orders screen's TabLayout. The tab's position is stored as the
 * selected tab before the login check, so the choice is recorded even when the check fails and the
 * pager stays where it is. Unselect and reselect events do nothing.
 */
package unnamed;

import android.support.design.widget.TabLayout;

import com.welbetia.store.ui.activity.MyOrdersActivity;

/**
 * 我的订单：切换标签；需要登录的标签先登录
 */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    private MyOrdersActivity activity;

    public TabSelectedListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int index = tab.getPosition();
        activity.selectedTab = index;
        if (MyOrdersActivity.checkLoginForTab(activity, index)) {
            MyOrdersActivity.getViewPager(activity).setCurrentItem(index);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
