package com.welbetia.store;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.welbetia.store.model.request.DeviceUpdateRequest;
import com.welbetia.store.utility.StringHelper;

/**
 * 应用入口（AndroidManifest 的 application）：保存全局实例和偏好设置。
 */
public class AppDelegate extends Application {

    private static final String kDeviceId = "device_id";

    private static AppDelegate instance;

    public SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences("welbetia_store", MODE_PRIVATE);
    }

    public static AppDelegate getApp() {
        return instance;
    }

    public static SharedPreferences getSharedPreferences() {
        return instance.preferences;
    }

    public static String getVersionName() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 本机的设备号：第一次使用时生成并保存。
     */
    public String getDeviceToken() {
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
        new DeviceUpdateRequest().startUpdateWith(getDeviceToken(), null, null);
    }
}
