/*
 * Shows the user's bills as swipeable tabs: a ViewPager filled by BillPagerAdapter, a TabLayout
 * bound to it, and a handler for the title bar's right-hand text item. It has no presenter,
 * extras, data load or loading view; those hooks are left empty or return null.
 */
package com.welbetia.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welbetia.base.activity.BaseActivity;

import unnamed.BasePresenter;
import unnamed.BillPagerAdapter;
import unnamed.BillResources;
import unnamed.BillRightClickListener;

/**
 * 我的账单界面
 */
public class MyBillActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyBillActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return BillResources.LayoutIds.activity_my_bill;
    }

    @Override
    protected void getBundleExtras(Bundle savedInstanceState) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initViews() {
        tabLayout = (TabLayout) findView(BillResources.ViewIds.tab_layout);
        viewPager = (ViewPager) findView(BillResources.ViewIds.view_pager);
        // The adapter is given the support fragment manager, so its pages are fragments held by
        // this activity.
        BillPagerAdapter billPagerAdapter = new BillPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(billPagerAdapter);
        // Called after setAdapter so the tabs are built from the adapter's pages; tab taps and
        // swipes then stay in sync.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        // titleToolBar is not declared in this class and is inherited from BaseActivity; the click
        // handler receives this activity.
        titleToolBar.setRightTextItmClickLinstener(new BillRightClickListener(this));
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onRetry() {

    }

    @Override
    public <P extends BasePresenter> P getBasePresenter() {
        return null;
    }
}
