/*
 * Keeps one lazily created, shared record of the third-party account type of the current login,
 * starting as kUnknownAccount.
 */
package com.welbetia.store.control;

import com.welbetia.store.Const;

/**
 * 当前登录所用的第三方账号类型。
 */
public class AccountManager {

    private static AccountManager instance;

    public Const.AccountType accountType = Const.AccountType.kUnknownAccount;

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized AccountManager sharedManager() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * 退出登录时清除第三方账号信息。
     */
    public void clearAccounts() {
        accountType = Const.AccountType.kUnknownAccount;
    }
}
