/*
 * Keeps app and device configuration in one lazily created instance. sharedInstance builds it and
 * calls refresh at once, so versionName and versionCode come from the installed package before any
 * caller sees them. systemVersion is taken from the OS release string when the object is
 * constructed. Preference-backed values such as the initialized flag and the run environment are
 * read or written through AppDelegate's preferences on each call rather than held in fields.
 * getInstance, getSettings and getEnvironment all return that same object.
 */
package com.welbetia.store.utility;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.welbetia.store.AppDelegate;
import com.welbetia.store.Const;

/**
 * 应用与设备的配置信息：版本、系统版本、屏幕大小、运行环境（偏好 sp_url_type）。
 */
public class AppConfig {

    private static AppConfig instance;

    /** 偏好设置中上次运行的版本号、是否已初始化 */
    public static final String versionKey = "app_version";
    public static final String initializedKey = "app_initialized";
    public static final String INSTALMENT_AGREEMENT_URL = Const.WEB_BASE_URL + "instalmentAgreement";

    public String systemVersion = Build.VERSION.RELEASE;
    public String versionName;
    public int versionCode;

    public static synchronized AppConfig sharedInstance() {
        if (instance == null) {
            instance = new AppConfig();
            // refresh must run here, or the first caller would see a null versionName.
            instance.refresh();
        }
        return instance;
    }

    public static AppConfig getInstance() {
        return sharedInstance();
    }

    /**
     * 读取安装包的版本信息。
     */
    public void refresh() {
        try {
            PackageInfo info = AppDelegate.getApp().getPackageManager().getPackageInfo(AppDelegate.getApp().getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            // On failure versionName becomes empty, but versionCode keeps its previous value,
            // which is 0 on the first run.
            versionName = "";
        }
    }

    /**
     * 新安装或升级后第一次启动：记下已初始化。
     */
    public void initialize() {
        // commit writes synchronously, so the flag is stored before this method returns.
        AppDelegate.getPreferences().edit().putBoolean(initializedKey, true).commit();
    }

    public AppConfig getSettings() {
        return this;
    }

    public AppConfig getEnvironment() {
        return this;
    }

    /** 运行环境 */
    public int getType() {
        // When the preference was never written, the environment is 0.
        return AppDelegate.getPreferences().getInt("sp_url_type", 0);
    }

    /** 屏幕宽高（像素） */
    public static int[] getScreenSize() {
        DisplayMetrics metrics = AppDelegate.getApp().getResources().getDisplayMetrics();
        // The metrics are read on every call and not cached.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
