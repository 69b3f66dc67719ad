/*
 * Base class for the credit order detail screens that adds default hooks on top of
 * BaseCommonActivity. The layout id comes from getLayoutResId, which is 0 unless overridden. Data
 * loading goes through loadOrderData, and a retry simply repeats loadData.
 */
package com.welbetia.store.ui.activity;

import android.support.v4.app.FragmentManager;

import com.welbetia.store.base.BaseCommonActivity;

/**
 * 信用订单详情页的基类：在 BaseCommonActivity 的模板上加订单数据的加载、重试与支付结果的钩子。
 */
public abstract class PayBaseCommonActivity extends BaseCommonActivity {

    // 支付结果的钩子，子类按需覆盖
    void onPayCallback(int errorCode) {
    }

    void onPayState(int state) {
    }

    void onPayError(int errorCode, String errString) {
    }

    public FragmentManager getFragmentManagerCompat() {
        return getSupportFragmentManager();
    }

    public boolean useDefaultToolbar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    public void initTitleBar() {
    }

    @Override
    public void loadData() {
        loadOrderData();
    }

    public void loadOrderData() {
    }

    public boolean isOptionEnabled() {
        return true;
    }

    public void useRefreshLayout() {
    }

    /**
     * The title bar is set up before onPostInit, so a subclass's post-init step can rely on it.
     */
    @Override
    public void onViewReady() {
        initTitleBar();
        onPostInit();
    }

    public void onPostInit() {
    }

    public void dismissLoadingDialog() {
        super.hideLoading();
    }

    /**
     * Goes through loadData rather than loadOrderData directly, so an override of loadData also
     * applies to retries.
     */
    public void retryLoad() {
        loadData();
    }
}
