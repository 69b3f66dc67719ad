/*
 * Plugs into the BaseOrderDetailActivity template with Object as the order data type and supplies
 * every hook the base class declares. Each void hook here has an empty body, and createAdapter,
 * createHeaderView and createPresenter all return null. isLazyLoad returns false. This subclass
 * therefore adds no data loading, views or listeners of its own.
 */
package com.welbetia.store.print.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welbetia.base.activity.BaseOrderDetailActivity;

import unnamed.BasePresenter;

public class BoxOrderDetailActivity extends BaseOrderDetailActivity<Object> {

    @Override
    protected void requestData() {

    }

    @Override
    protected void fillHeader(Object obj) {

    }

    @Override
    protected void fillSummary(Object obj) {

    }

    @Override
    protected void fillPayments(Object obj) {

    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return null;
    }

    @Override
    protected void fillFooter(Object obj) {

    }

    @Override
    protected void setupToolbar() {

    }

    @Override
    protected void initExtras(Bundle extras) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected View createHeaderView() {
        return null;
    }

    @Override
    protected void getPresenter() {

    }

    @Override
    public <P extends BasePresenter> P createPresenter() {
        return null;
    }
}
