package com.welbetia.store.utility;

import android.os.Build;

/**
 * 应用与设备的配置信息。
 */
public class AppConfig {

    private static AppConfig instance;

    public String systemVersion = Build.VERSION.RELEASE;

    public static synchronized AppConfig sharedInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }
}
