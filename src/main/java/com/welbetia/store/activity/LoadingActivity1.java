/*
 * Loading screen that calls StartupHelper.start with the debug flag and application context,
 * builds its presenter through a SplashComponent, then sets up storage and flags before starting
 * the presenter and requesting navigation to the launch target. initData and loadData both call
 * presenter, which only initPresenter assigns, so that hook must run before them. The ad and
 * splash setters reached through LoadingView likewise need initViews to have run.
 */
package com.welbetia.store.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welbetia.base.activity.BaseActivity;
import com.welbetia.store.R;

import unnamed.AppConfig;
import unnamed.AppFlags;
import unnamed.BasePresenter;
import unnamed.LoadingView;
import unnamed.Navigator;
import unnamed.SplashComponent;
import unnamed.SplashPresenter;
import unnamed.StartupHelper;
import unnamed.StorageUtil;

public class LoadingActivity1 extends BaseActivity implements LoadingView {
    protected SplashComponent splashComponent;
    protected ImageView adImage;
    protected RelativeLayout splashLayout;
    protected ImageView logoImage;

    protected SplashPresenter presenter;

    @Override
    public BasePresenter getBasePresenter() {
        return getPresenter();
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // AppConfig.DEBUG is unboxed here, so it must not be null.
        StartupHelper.start(AppConfig.DEBUG.booleanValue(), tag, getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {}

    @Override
    protected void initPresenter() {
        // The component is built from this activity and kept in a field; the presenter comes from
        // it.
        splashComponent = SplashComponent.Factory.create(this);
        presenter = splashComponent.createPresenter();
    }

    @Override
    protected boolean shouldBindEvents() {
        return false;
    }

    @Override
    protected void initViews() {
        adImage = (ImageView) findViewById(R.id.image_splash_ad);
        splashLayout = (RelativeLayout) findViewById(R.id.rlayout_default_splash);
        logoImage = (ImageView) findViewById(R.id.image_launch_log);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The storage path is taken from the presenter and set before the flags change, the
        // presenter starts and the launch navigation is requested.
        StorageUtil.init(presenter.getAppPath());
        AppFlags.setSplashShown(true);
        AppFlags.setLaunched(false);
        presenter.start();
        Navigator.getInstance().navigate(getApplicationContext(), Navigator.NavigationTarget.launch);
    }

    @Override
    protected void initEvents() {}

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    protected void loadData() {
        presenter.loadAdImage();
        presenter.checkVersion();
    }

    public SplashPresenter getPresenter() {
        return presenter;
    }

    /**
     * Each setter acts on a view found in initViews, so a call before that hits a null field.
     */
    @Override
    public void setAdVisibility(int visibility) {
        adImage.setVisibility(visibility);
    }

    @Override
    public void setSplashVisibility(int visibility) {
        splashLayout.setVisibility(visibility);
    }

    @Override
    public void setAdBackgroundColor(int color) {
        adImage.setBackgroundColor(color);
    }
}
