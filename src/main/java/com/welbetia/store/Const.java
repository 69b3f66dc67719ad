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

    /**
     * 本地文件目录，以“/”结尾；应用还没有可用的目录时返回 null。
     */
    public static String getLocalProductPath() {
        File dir = AppDelegate.getApp() == null ? null : AppDelegate.getApp().getFilesDir();
        return dir == null ? null : dir.getAbsolutePath() + "/";
    }
}
