/*
 * Hosts the order list screen: six TabLayout tabs over a NoScrollViewPager whose
 * OrdersPagerAdapter is sized from the tab count. The TAB_* constants 0 to 5 must match the order
 * in which initViews adds the tabs. onCreate maps the saved last_neworder_type preference to a
 * starting tab and asks for login first for TAB_TICKET and TAB_ELEME when no session exists. After
 * a successful login, onActivityResult reselects the stored tab and moves the pager to it.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;

import com.welbetia.store.AppDelegate;
import com.welbetia.store.R;
import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.ui.view.custom.CustomNavigateBar;
import com.welbetia.store.utility.libview.NoScrollViewPager;

import unnamed.LogUtil;
import unnamed.OrdersPagerAdapter;
import unnamed.TabChangeListener;
import unnamed.SessionManager;
import unnamed.TabSelectedListener;

public class MyOrdersActivity extends BaseActivity {
    private static final int REQUEST_LOGIN = 1;
    public static final int TAB_STORE = 0;
    public static final int TAB_INSTALMENT = 1;
    public static final int TAB_GIFT_CARD = 2;
    public static final int TAB_TICKET = 3;
    public static final int TAB_BOX = 4;
    public static final int TAB_ELEME = 5;
    private NoScrollViewPager viewPager;
    private TabLayout tabLayout;
    private OrdersPagerAdapter pagerAdapter;
    private final String dormTabKey = "tab_dorm";
    private final String boxTabKey = "tab_box";
    private final String elemeTabKey = "tab_eleme";
    public int selectedTab = 0;
    private boolean initialized = false;
    CustomNavigateBar.OnTabChangeListener tabChangeListener = new TabChangeListener(this);

    public MyOrdersActivity() {
    }

    @Override
    public void onReload() {
    }

    @Override
    public void onDataChanged(Object arg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_orders);
        this.initViews();
        this.initListeners();
        // Saved type 0 maps to TAB_STORE, 2 to TAB_BOX, 3 to TAB_ELEME, 4 to TAB_GIFT_CARD, 7 to
        // TAB_TICKET, and 9 or 10 to TAB_INSTALMENT. Any other value keeps the default TAB_STORE.
        int tabType = AppDelegate.getInstance().preferences.getInt("last_neworder_type", 0);
        if(tabType == 0) {
            this.selectedTab = TAB_STORE;
        } else if(tabType == 2) {
            this.selectedTab = TAB_BOX;
        } else if(tabType == 3) {
            this.selectedTab = TAB_ELEME;
            // When logged out on TAB_ELEME, login has been started and onCreate returns before
            // selecting a tab or setting initialized. The selection then happens in
            // onActivityResult once login succeeds.
            if(!this.checkLoginRequired(this.selectedTab)) {
                return;
            }
        } else if(tabType == 4) {
            this.selectedTab = TAB_GIFT_CARD;
        } else if(tabType != 10 && tabType != 9) {
            // TAB_TICKET also starts login when logged out, but unlike TAB_ELEME it still selects
            // the tab below.
            if(tabType == 7) {
                this.selectedTab = TAB_TICKET;
                if(!SessionManager.getInstance().isLoggedIn()) {
                    this.startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
                }
            }
        } else {
            this.selectedTab = TAB_INSTALMENT;
        }

        // selectedTab holds one of 0 to 5 on every path that reaches here, and initViews has added
        // tabs for all six.
        this.tabLayout.getTabAt(this.selectedTab).select();
        this.initialized = true;
    }

    private void initViews() {
        this.viewPager = (NoScrollViewPager)this.findViewById(R.id.view_pager);
        this.tabLayout = (TabLayout)this.findViewById(R.id.tab_layout);
        this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.tab_title_first));
        this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.tab_title_second));
        this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.tab_title_third));
        this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.tab_title_fourth));
        this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.tab_title_fifth));
        this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.tab_title_sixth));
        // The tab count is read after all six tabs are added, so the adapter is built for six
        // pages.
        this.pagerAdapter = new OrdersPagerAdapter(this.getSupportFragmentManager(), this.tabLayout.getTabCount());
        this.viewPager.setAdapter(this.pagerAdapter);
    }

    protected void initListeners() {
        this.tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true when the tab may be shown now. Indices other than TAB_ELEME and TAB_TICKET
     * always pass.
     */
    private boolean checkLoginRequired(int index) {
        boolean hasLogin = true;
        LogUtil.debug("check");
        // TAB_ELEME and TAB_TICKET open login and return false only when logged out.
        if((index == TAB_ELEME || index == TAB_TICKET) && !SessionManager.getInstance().isLoggedIn()) {
            this.startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
            hasLogin = false;
        }

        return hasLogin;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login leaves the tab and pager unchanged.
        if(REQUEST_LOGIN == requestCode && resultCode == RESULT_OK) {
            this.tabLayout.getTabAt(this.selectedTab).select();
            this.viewPager.setCurrentItem(this.selectedTab);
        }

    }

    /**
     * Static bridges that expose the pager and the login check to code outside the class.
     */
    public static NoScrollViewPager getViewPager(MyOrdersActivity activity) {
        return activity.viewPager;
    }

    public static boolean checkLoginForTab(MyOrdersActivity activity, int index) {
        return activity.checkLoginRequired(index);
    }

}
