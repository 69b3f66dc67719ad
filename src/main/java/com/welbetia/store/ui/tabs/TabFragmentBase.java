package com.welbetia.store.ui.tabs;

import unnamed.BaseFragment;

/**
 * A page of the root screen's tab bar. The root screen calls loadData when it shows the page and
 * onTabHidden when it hides it; viewWillAppear runs once the page has its layout.
 */
public abstract class TabFragmentBase extends BaseFragment {

    private boolean appearPending = false;

    @Override
    public void onResume() {
        super.onResume();
        if (appearPending) {
            appearPending = false;
            viewWillAppear();
        }
    }

    public void viewWillAppear() {
    }

    public void startRefresh() {
    }

    public boolean didLayout() {
        return getView() != null;
    }

    public void onTabHidden() {
    }

    public boolean needsLoad() {
        return true;
    }

    @Override
    public void loadData() {
        if (didLayout()) {
            viewWillAppear();
        } else {
            appearPending = true;
        }
    }

    public void reload() {
        startRefresh();
    }
}
