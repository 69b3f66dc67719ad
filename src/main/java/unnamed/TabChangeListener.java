/*
 * Handles a tab change on the orders screen's custom navigation bar. The tag is parsed as the tab
 * index and recorded on the activity, and the pager moves to that page only when the activity's
 * login check for that index passes.
 */
package unnamed;

import com.welbetia.store.ui.activity.MyOrdersActivity;
import com.welbetia.store.ui.view.custom.CustomNavigateBar;

/**
 * 我的订单：导航栏切换标签（标签名为序号），同TabSelectedListener
 */
public class TabChangeListener implements CustomNavigateBar.OnTabChangeListener {
    private MyOrdersActivity activity;

    public TabChangeListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tag) {
        // The tag must be a decimal number; any other tag makes parseInt throw
        // NumberFormatException.
        int index = Integer.parseInt(tag);
        activity.selectedTab = index;
        if (MyOrdersActivity.checkLoginForTab(activity, index)) {
            MyOrdersActivity.getViewPager(activity).setCurrentItem(index);
        }
    }
}
