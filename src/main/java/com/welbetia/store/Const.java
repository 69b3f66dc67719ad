/*
 * Groups app-wide constants: request result codes and third-party account types used by the
 * managers, the server and web addresses, intent extra names for the order result screen, and the
 * local file directory. The host getters return the same address, and the storage and base path
 * getters return the same directory as getLocalProductPath.
 */
package com.welbetia.store;

import java.io.File;

/**
 * 全局常量：请求结果码、第三方账号类型和本地文件目录。
 */
public class Const {

    public enum ErrorCode {
        kNoError, kParamError, kNormalError, kUnknowError
    }

    public enum AccountType {
        kUnknownAccount, kSinaWeiboAccount, kQQAccount, kWeixinAccount, kRenRenAccount
    }

    /** 接口地址 */
    public static final String BASE_URL = "https://mobileapi.shop.example/";
    /**
     * Lower-case alias holding the same string as BASE_URL.
     */
    public static final String baseUrl = BASE_URL;
    /** 网页地址 */
    public static final String WEB_BASE_URL = "http://www.shop.example/";
    public static final String ENCASHMENT_PROTOCOL_URL = WEB_BASE_URL + "encashmentProtocol";
    public static final String CREDIT_RULE_URL = WEB_BASE_URL + "creditRule";

    /** 下单结果页的参数名（与 IntentKeys 的同名参数一致） */
    public static final String EXTRA_ORDER_ITEMS = "order_items";
    public static final String EXTRA_ORDER_CLOSED = "order_closed";
    public static final String EXTRA_ORDER_AMOUNT = "amount";
    public static final String EXTRA_ORDER_ID = "order_sn";
    public static final String EXTRA_ORDER_TYPE = "order_type";
    public static final String EXTRA_ORDER_TIME = "order_time";
    /** MainActivity 要打开的页签 */
    public static final String EXTRA_LEFT_ITEM = "goto";

    public static String getHost() {
        return BASE_URL;
    }

    public static String getApiHost() {
        return BASE_URL;
    }

    /**
     * 运行环境（偏好 sp_url_type）对应的网页地址；只有一个环境。
     */
    public static String getServerUrl(int type) {
        return WEB_BASE_URL;
    }

    public static int[] getType(int type) {
        // Wraps the argument in a one-element array, e.g. 3 gives {3}.
        return new int[]{type};
    }

    public static String getStoragePath() {
        return getLocalProductPath();
    }

    public static String getBasePath() {
        return getLocalProductPath();
    }

    /**
     * 本地文件目录，以“/”结尾；应用还没有可用的目录时返回 null。
     */
    public static String getLocalProductPath() {
        // Null before the app instance exists; otherwise the files directory plus "/", to which
        // CartManager appends ".cart" and ".cartitem" directly.
        File dir = AppDelegate.getApp() == null ? null : AppDelegate.getApp().getFilesDir();
        return dir == null ? null : dir.getAbsolutePath() + "/";
    }
}
