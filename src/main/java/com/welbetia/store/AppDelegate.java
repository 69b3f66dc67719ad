/*
 * Stores the single Application object in a static field in onCreate, so the static getters work
 * only after the app has started. Holds the app-wide preferences, the current main screen and a
 * location client whose fixes go as message 1 to the site location view's handler. initServices
 * sets up image loading and location and skips whatever is already set up. The device id is made
 * on first use, kept in the preferences and reported to the server after login.
 */
package com.welbetia.store;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welbetia.store.model.request.DeviceUpdateRequest;
import com.welbetia.store.model.site.Loctaion;
import com.welbetia.store.ui.view.SiteLocationView;
import com.welbetia.store.utility.AppConfig;
import com.welbetia.store.utility.StringHelper;

import unnamed.Analytics;

/**
 * 应用入口（AndroidManifest 的 application）：保存全局实例和偏好设置。
 */
public class AppDelegate extends Application {

    /**
     * Preferences key under which the generated device id is stored.
     */
    private static final String kDeviceId = "device_id";

    private static AppDelegate instance;

    public SharedPreferences preferences;

    /** 主界面（新版 MainActivity 或旧版 RootActivity）及其所在的线程 */
    public Activity rootActivity;
    public Handler mainHandler;
    public int screenWidth;
    public int screenHeight;
    public float screenWidthDp;
    public float screenHeightDp;

    /** 全局的定位客户端，定位结果交给定位卡片 */
    public LocationClient mLocationClient;

    /** 页面统计 */
    public final PageTracker pageTracker = new PageTracker();

    public static class PageTracker {
        public void track() {
            // Uses the static instance, so a call made before onCreate passes null as the context.
            Analytics.trackEvent(instance, "page");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so initServices and every static getter can reach the app.
        instance = this;
        preferences = getSharedPreferences("welbetia_store", MODE_PRIVATE);
        initServices();
    }

    public static AppDelegate getApp() {
        return instance;
    }

    public static AppDelegate getInstance() {
        return instance;
    }

    public static SharedPreferences getSharedPreferences() {
        // Throws NullPointerException if called before onCreate has set the instance;
        // getPreferences is the same.
        return instance.preferences;
    }

    public static SharedPreferences getPreferences() {
        return instance.preferences;
    }

    /**
     * 图片加载和定位；可以重复调用。
     */
    public void initServices() {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        // Created once only, so a repeated call neither makes a second client nor adds a second
        // listener.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(this);
            mLocationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Fixes that arrive while no site location view handler exists are dropped;
                    // the message carries longitude first, then latitude.
                    if (SiteLocationView.mHandler != null) {
                        SiteLocationView.mHandler.obtainMessage(1,
                                new Loctaion(location.getLongitude(), location.getLatitude())).sendToTarget();
                    }
                }
            });
        }
    }

    public Activity getRootActivity() {
        return rootActivity;
    }

    public void setRootActivity(Activity activity) {
        rootActivity = activity;
    }

    public void removeRootActivity(Activity activity) {
        // Clears only when the leaving screen is still the current root, so a newer root set in
        // the meantime is kept.
        if (rootActivity == activity) {
            rootActivity = null;
        }
    }

    /**
     * 主界面关闭时停止定位。
     */
    public void release() {
        // The client is stopped but kept, so a later initServices does not create a new one.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * 退出应用：关闭主界面。
     */
    public void exitApp() {
        if (rootActivity != null) {
            rootActivity.finish();
            rootActivity = null;
        }
    }

    public void exit() {
        exitApp();
    }

    public static String getVersionName() {
        return AppConfig.getInstance().versionName;
    }

    /**
     * 本机的设备号：第一次使用时生成并保存。
     */
    public String getDeviceToken() {
        // Example: the first call finds no value, stores a new GUID with commit and returns it;
        // later calls return that same string until the preferences are cleared.
        String deviceId = preferences.getString(kDeviceId, null);
        if (deviceId == null) {
            deviceId = StringHelper.randomGUID();
            preferences.edit().putString(kDeviceId, deviceId).commit();
        }
        return deviceId;
    }

    /**
     * 登录后把设备信息报给服务器。
     */
    public void updateDeviceTokenAfterLogin() {
        // Sends only the device token; the other two arguments are null.
        new DeviceUpdateRequest().startUpdateWith(getDeviceToken(), null, null);
    }
}
