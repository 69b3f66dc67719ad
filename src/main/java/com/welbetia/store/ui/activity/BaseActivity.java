/*
 * Base for the screens in this package. It ties two notification observers to the activity
 * lifecycle and offers shared helpers for loading dialogs, toasts, login checks and opening
 * screens. It also defines empty hook methods that the notification handlers call in a fixed
 * order. Subclasses change behaviour only by overriding hooks; the dispatch order itself is fixed
 * here.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.welbetia.store.AppDelegate;
import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.utility.JsonHelper;
import com.welbetia.store.utility.NotificationCenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import unnamed.ApiClient;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.SessionManager;
import unnamed.ToastUtil;

/**
 * Base screen of the newer generation. Like ui.BaseActivity it listens for "kAccountChanged" from
 * onCreate to onDestroy and for "kTokenRefreshed" from onResume to onPause: a token refresh calls
 * the no-argument reload hooks, an account change calls the data hooks with the posted data.
 * Subclasses override the hooks they use.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Kept in a field because removeObserver needs the same instance that onCreate added.
     */
    private Observer accountObserver;
    /**
     * Replaced by a new instance on every onResume, and onPause removes the one currently held, so
     * each screen has at most one token observer registered.
     */
    private Observer tokenObserver;

    /** 发请求用的客户端和最近一次请求的标记 */
    protected ApiClient apiClient;
    protected int requestTag;

    /** 会话、用户和临时数据的缓存，启动时清空 */
    protected final DataCache sessionCache = new DataCache("session_cache");
    protected final DataCache userCache = new DataCache("user_cache");
    protected final DataCache tempCache = new DataCache("temp_cache");

    /**
     * Holds only the name of a private SharedPreferences file, so every activity's cache with the
     * same name reaches the same stored data. deleteAll empties that file with a synchronous
     * commit.
     */
    public static class DataCache {
        private final String name;

        DataCache(String name) {
            this.name = name;
        }

        public void deleteAll() {
            AppDelegate.getApp().getSharedPreferences(name, MODE_PRIVATE).edit().clear().commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                onAccountChanged(data);
            }
        };
        NotificationCenter.defaultCenter().addObserver("kAccountChanged", accountObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tokenObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                onTokenRefreshed();
            }
        };
        // Registered here and removed in onPause, so only the screen in the foreground reacts to a
        // token refresh.
        NotificationCenter.defaultCenter().addObserver("kTokenRefreshed", tokenObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NotificationCenter.defaultCenter().removeObserver("kTokenRefreshed", tokenObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationCenter.defaultCenter().removeObserver("kAccountChanged", accountObserver);
        // Closes a loading dialog that is still open when the screen is destroyed, for example
        // when the user leaves during a request.
        LoadingDialog.dismiss(this);
    }

    /**
     * Calls all ten no-argument hooks on every refresh, always in this order. A subclass that
     * overrides several of them gets them all, one after another.
     */
    private void onTokenRefreshed() {
        onRetry();
        onReload();
        onLoad();
        refresh();
        onInitView();
        refreshData();
        onRequestFailed();
        onCancel();
        reload();
        onDataLoaded();
    }

    /**
     * Passes the same notification data to all fourteen data hooks in this order. The overload
     * onDataLoaded(Object) is separate from the no-argument onDataLoaded.
     */
    private void onAccountChanged(Object data) {
        onResult(data);
        onDataReceived(data);
        onUpdate(data);
        onNotify(data);
        update(data);
        onEventReceived(data);
        onMessage(data);
        onResponse(data);
        onFailure(data);
        handleEvent(data);
        handleData(data);
        onDataChanged(data);
        onNotification(data);
        onDataLoaded(data);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    /**
     * 未登录时打开登录页并返回 false。
     */
    public boolean checkLogin() {
        // Opens the login screen without finishing this one, so the caller must stop its own
        // action when this returns false.
        boolean loggedIn = SessionManager.getInstance().isLoggedIn();
        if (!loggedIn) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        return loggedIn;
    }

    /**
     * 打开商品详情：只把大于 0 的 rid 和 promotion_id 放进 "params"。
     */
    public void openGoodItem(int rid, String title, int promotionId) {
        Bundle bundle = new Bundle();
        Map<String, Object> params = new HashMap<String, Object>();
        // Only positive ids are sent. For example, rid 12 with promotionId 0 gives params
        // {"rid":12}, while both at 0 leave the "params" extra out entirely.
        if (rid > 0) {
            params.put("rid", rid);
        }
        if (promotionId > 0) {
            params.put("promotion_id", promotionId);
        }
        if (params.size() > 0) {
            try {
                bundle.putString("params", JsonHelper.toJSON(params).toString());
            } catch (Exception e) {
                LogUtil.error("action parse params error", String.valueOf(e));
            }
        }
        // A null title adds no extra at all rather than a null one.
        if (title != null) {
            bundle.putString("title", title);
        }
        openActivity(GoodItemDetailActivity.class, bundle);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        // Null extras are allowed and start the activity with a bare intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * 推送消息：打开消息所带的网页。
     */
    public void showPushMessage(String url, String message) {
        Bundle bundle = new Bundle();
        // The push text becomes the web page's "title" extra.
        bundle.putString("url", url);
        bundle.putString("title", message);
        openActivity(WebviewActivity.class, bundle);
    }

    /** setContentView 之后设置各页面共有的控件 */
    public void initCommonViews() {
    }

    public void showLoading() {
        LoadingDialog.show(this, "", true);
    }

    public void showLoading(int resId) {
        showLoading(getString(resId));
    }

    public void showLoading(String message) {
        LoadingDialog.show(this, message, true);
    }

    /**
     * Same as showLoading(int), under another name.
     */
    public void showLoadingDialog(int resId) {
        showLoading(resId);
    }

    public void hideLoading() {
        LoadingDialog.dismiss(this);
    }

    public void showMessage(int resId) {
        ToastUtil.show(this, resId);
    }

    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    // 令牌刷新后调用（重新加载）
    protected void onRetry() {
    }

    public void onReload() {
    }

    public void onLoad() {
    }

    public void refresh() {
    }

    public void onInitView() {
    }

    // not a reload hook: BaseCommonActivity runs it once in onCreate, to set the screen's data up
    protected void initData() {
    }

    public void refreshData() {
    }

    public void onRequestFailed() {
    }

    public void onCancel() {
    }

    public void reload() {
    }

    public void onDataLoaded() {
    }

    // 账号变化后调用（参数为通知的数据）
    public void onResult(Object data) {
    }

    public void onDataReceived(Object data) {
    }

    public void onUpdate(Object data) {
    }

    public void onNotify(Object data) {
    }

    public void update(Object data) {
    }

    // not public: the event bus takes every public onEvent... method of a registered screen for a handler
    protected void onEventReceived(Object data) {
    }

    public void onMessage(Object data) {
    }

    public void onResponse(Object data) {
    }

    public void onFailure(Object data) {
    }

    public void handleEvent(Object data) {
    }

    public void handleData(Object data) {
    }

    public void onDataChanged(Object data) {
    }

    public void onNotification(Object data) {
    }

    public void onDataLoaded(Object data) {
    }
}
