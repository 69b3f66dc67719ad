/*
 * Fragment for a consumption list that creates its presenter during setup and exposes it to the
 * base fragment; arguments, views, events and data loading are left empty, and it has no loading
 * view.
 */
package com.welbetia.box.fragment;

import android.os.Bundle;
import android.view.View;

import unnamed.BaseFragment;
import unnamed.BasePresenter;
import com.welbetia.store.R;
import unnamed.ConsumptionListPresenter;
import unnamed.ConsumptionListView;

public class ConsumptionListFragment extends BaseFragment implements ConsumptionListView {
    private ConsumptionListPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.consumption_list;
    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {}

    @Override
    protected void initPresenter() {
        // The check keeps one presenter per fragment instance if initPresenter runs again.
        if (presenter == null) {
            presenter = new ConsumptionListPresenter(this);
        }
    }

    protected ConsumptionListPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected BasePresenter getBasePresenter() {
        // Returns null until initPresenter has run.
        return getPresenter();
    }

    @Override
    protected boolean shouldBindEvents() {
        return false;
    }

    @Override
    protected void initViews(View parent) {}

    @Override
    protected void initEvents() {}

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    protected void loadData() {}
}
