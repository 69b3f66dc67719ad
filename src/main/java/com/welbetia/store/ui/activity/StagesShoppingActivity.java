/*
 * Shows a tabbed product browser. Four tabs are added to a CustomNavigateBar, and a
 * NoScrollViewPager is fed by a StagesPagerAdapter over the support fragment manager. Tab changes
 * go to a StagesTabChangeListener created with this activity, and getViewPager exposes the private
 * pager to outside code. The screen uses the activity_my_orders layout with its vpager_order and
 * navigation_bar views.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;

import com.welbetia.store.R;
import com.welbetia.store.ui.view.custom.CustomNavigateBar;
import com.welbetia.store.utility.libview.NoScrollViewPager;

import unnamed.StagesPagerAdapter;
import unnamed.StagesTabChangeListener;

public class StagesShoppingActivity extends BaseActivity {

    private NoScrollViewPager viewPager;
    private CustomNavigateBar navigationBar;

    /**
     * Tag strings that tell the four tabs apart; each TabSpec gets one.
     */
    private final String tabDorm = "tab_dorm";
    private final String tabBox = "tab_box";
    private final String tabStore = "tab_store";
    private final String tabStages = "tab_stages";

    CustomNavigateBar.OnTabChangeListener tabChangeListener = new StagesTabChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);

        viewPager = (NoScrollViewPager) findViewById(R.id.vpager_order);
        navigationBar = (CustomNavigateBar) findViewById(R.id.navigation_bar);

        // navigationBar.new creates each TabSpec as an inner instance tied to this bar.
        CustomNavigateBar.TabSpec dormTabSpec = navigationBar.new TabSpec(this, tabDorm, "热门");
        CustomNavigateBar.TabSpec boxTabSpec = navigationBar.new TabSpec(this, tabBox, "手机");
        CustomNavigateBar.TabSpec storeTabSpec = navigationBar.new TabSpec(this, tabStore, "电脑");
        CustomNavigateBar.TabSpec stagesTabSpec = navigationBar.new TabSpec(this, tabStages, "手表");

        navigationBar.addTab(dormTabSpec);
        navigationBar.addTab(boxTabSpec);
        navigationBar.addTab(storeTabSpec);
        navigationBar.addTab(stagesTabSpec);

        StagesPagerAdapter adapter = new StagesPagerAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // The listener is attached only after the tabs and the adapter exist.
        navigationBar.setOnTabChangeListener(tabChangeListener);
    }


    /*
     * Internal
     */

    @Override
    public final void onReload() {

    }

    @Override
    public final void onUpdate(Object data) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /*
     * Interactions
     */

    public static NoScrollViewPager getViewPager(StagesShoppingActivity activity) {
        return activity.viewPager;
    }
}
