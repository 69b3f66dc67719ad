/*
 * Runs its own hook sequence after the parent's onCreate: config and layout, then the view hooks,
 * the presenter, three listener hooks back to back, the data hooks, loading and finally
 * onViewReady. EventBus registration happens last and only when isEventBusEnabled is true.
 * onDestroy asks the same flag again rather than storing whether it registered, so the flag must
 * give one answer for the screen's whole life.
 */
package com.welbetia.store.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.welbetia.store.ui.activity.BaseActivity;

import de.greenrobot.event.EventBus;

/**
 * Template base of the newer store and credit screens: onCreate sets the layout, finds and binds
 * the views, makes the presenter, binds the listeners and then initialises and loads the data.
 */
public abstract class BaseCommonActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initConfig();
        // 0, the default, skips setContentView.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Runs right after the layout is set, so view lookups here see it, and before
        // initPresenter.
        findViews();
        initViews();
        bindViews();
        initPresenter();
        bindListeners();
        initListeners();
        setListeners();
        initData();
        initViewsAndData();
        loadData();
        onViewReady();
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public int getLayoutId() {
        return 0;
    }

    public BaseActivity getActivity() {
        return this;
    }

    public FragmentManager getViewFragmentManager() {
        return getSupportFragmentManager();
    }

    public void initConfig() {
    }

    public void findViews() {
    }

    public void initViews() {
    }

    public void bindViews() {
    }

    public void initPresenter() {
    }

    public void bindListeners() {
    }

    public void initListeners() {
    }

    public void setListeners() {
    }

    public void loadData() {
    }

    public void initViewsAndData() {
    }

    public void onViewReady() {
    }

    public void onEmptyAction() {
    }

    public boolean isNavBarHidden() {
        return true;
    }

    public boolean hasTitleBar() {
        return false;
    }

    public boolean isEmptyEnabled() {
        return false;
    }

    public boolean isEventBusEnabled() {
        return false;
    }

    public boolean isNetworkRequired() {
        return false;
    }

    /**
     * Forward to the parent's showLoadingDialog and hideLoading under the names the newer screens
     * call.
     */
    public void showProgressDialog(int resId) {
        showLoadingDialog(resId);
    }

    public void dismissProgressDialog() {
        hideLoading();
    }
}
