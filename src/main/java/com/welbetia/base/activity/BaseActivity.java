/*
 * Runs a fixed sequence of optional hooks from onCreate so a subclass overrides only the steps it
 * needs. The two extras hooks run only when the intent has extras. Several steps come in pairs
 * that run back to back, such as initData then onInitData and onAfterInit then onPostInit.
 * Registration on the default EventBus comes last and is remembered in eventsBound, so onDestroy
 * undoes only a registration that really happened.
 */
package com.welbetia.base.activity;

import android.os.Bundle;
import android.view.View;

import de.greenrobot.event.EventBus;
import unnamed.BasePresenter;

/**
 * Template base: onCreate reads the arguments, sets the layout, makes the presenter, binds the
 * views and listeners, then initialises and loads the data. Subclasses override the steps they
 * need; a screen that binds events is registered on the event bus while it lives.
 */
public abstract class BaseActivity extends com.welbetia.store.ui.activity.BaseActivity {

    /**
     * Set only by onCreate, so onDestroy unregisters exactly when a registration took place, even
     * if the flag methods answer differently by then.
     */
    private boolean eventsBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no intent or no extras both extras hooks are skipped, so a subclass cannot rely on
        // them having run.
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
            initExtras(extras);
        }
        initArguments(savedInstanceState);
        onBeforeInit(savedInstanceState);
        initConfig();
        // A layout id of 0, the default, skips setContentView and leaves the content to the
        // subclass.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Runs after the layout is set, so this hook and the later ones can find views in it.
        initPresenter();
        initManager();
        setupToolbar();
        initViews();
        bindViews();
        initListeners();
        initEvents();
        bindListeners();
        initData(savedInstanceState);
        onInitData(savedInstanceState);
        setupTabs(savedInstanceState);
        loadData();
        onAfterInit();
        onPostInit();
        // Registered after every setup hook, so events reach the screen only once it is set up;
        // any one of the three flags is enough.
        if (isBindEventBus() || shouldBindEvents() || isEventBusEnabled()) {
            EventBus.getDefault().register(this);
            eventsBound = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event is delivered while the screen is being
        // torn down.
        if (eventsBound) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * A subclass may override either this or getLayoutResId; both reach onCreate through this
     * method.
     */
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void getBundleExtras(Bundle extras) {
    }

    protected void initExtras(Bundle extras) {
    }

    protected void setupToolbar() {
    }

    protected void initArguments(Bundle savedInstanceState) {
    }

    protected void onBeforeInit(Bundle savedInstanceState) {
    }

    protected void initConfig() {
    }

    protected void initPresenter() {
    }

    protected void initManager() {
    }

    protected void initViews() {
    }

    protected void bindViews() {
    }

    protected void initListeners() {
    }

    protected void initEvents() {
    }

    protected void bindListeners() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void onInitData(Bundle savedInstanceState) {
    }

    protected void setupTabs(Bundle savedInstanceState) {
    }

    protected void loadData() {
    }

    protected void onAfterInit() {
    }

    protected void onPostInit() {
    }

    protected boolean useBackButton() {
        return false;
    }

    protected boolean isBindEventBus() {
        return false;
    }

    protected boolean shouldBindEvents() {
        return false;
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    protected View getLoadingTargetView() {
        return null;
    }

    protected View getLoadingView() {
        return null;
    }

    protected View getEmptyView() {
        return null;
    }

    protected boolean isLazyLoad() {
        return false;
    }

    protected View createHeaderView() {
        return null;
    }

    public <P extends BasePresenter> P getBasePresenter() {
        return null;
    }

    public <P extends BasePresenter> P createPresenter() {
        return null;
    }

    /** 在 parent 中查找控件 */
    protected View findViewIn(View parent, int id) {
        // Searches only parent's own view tree; a null parent throws NullPointerException.
        return parent.findViewById(id);
    }
}
