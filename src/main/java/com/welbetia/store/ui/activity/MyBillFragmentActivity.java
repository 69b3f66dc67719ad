/*
 * Switches between two bill fragments that the layout declares, under two tabs that are built in
 * code. The fragments are looked up by id in the support fragment manager, and showFragment shows
 * the one asked for and hides every other fragment the manager holds. Tab 0 maps to the second
 * fragment and tab 1 to the first, and initViews shows the second fragment first to match tab 0.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

import com.welbetia.store.R;

public class MyBillFragmentActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private Fragment mFirstFragment;
    private Fragment mSecondFragment;
    private FragmentManager mManager;

    @Override
    public void onReload() {

    }

    @Override
    public void onDataReceived(Object object) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill_fragment);
        initViews();
        initListeners();
    }

    private void initViews() {
        // findView comes from BaseActivity, and the fragments below must already exist in the
        // inflated layout for the lookups by id to return them.
        mTabLayout = (TabLayout) findView(R.id.tab_bill);
        mManager = getSupportFragmentManager();
        mFirstFragment = mManager.findFragmentById(R.id.fragment_bill_first);
        mSecondFragment = mManager.findFragmentById(R.id.fragment_bill_second);

        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.bill_tab_first));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.bill_tab_second));

        // Shows the second fragment first because tab 0, which is selected first, is mapped to it.
        showFragment(mSecondFragment);
    }

    private void initListeners() {
        // The listener is registered only after both tabs have been added, so the first visible
        // fragment is set by initViews rather than by this callback.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows the second fragment and position 1 shows the first; any other
                // position changes nothing.
                switch (tab.getPosition()) {
                    case 0:
                        showFragment(mSecondFragment);
                        break;
                    case 1:
                        showFragment(mFirstFragment);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = mManager.beginTransaction();
        // Every fragment the manager holds is visited, so fragments other than these two would be
        // hidden as well.
        List<Fragment> fragments = mManager.getFragments();
        for (Fragment f: fragments) {
            if (fragment == f) {
                transaction.show(f);
            } else {
                transaction.hide(f);
            }
        }
        // Show and hide for all fragments take effect together in one commit.
        transaction.commit();
    }

}
