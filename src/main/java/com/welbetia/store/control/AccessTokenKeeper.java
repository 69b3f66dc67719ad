/*
 * Saves and restores the Weibo SDK token as its uid and access_token strings in a private
 * preferences file of their own; a read rebuilds the token from those two values through
 * parseAccessToken.
 */
package com.welbetia.store.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 微博授权令牌的本地保存：uid 和 access_token 存在单独的 SharedPreferences 里。
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null token writes nothing and leaves any stored token in place.
        if (token == null) {
            return;
        }
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .commit();
    }

    /**
     * 没有保存过令牌时返回 null。
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Only the presence of access_token decides; a missing uid is then read as an empty
        // string.
        if (!pref.contains("access_token")) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid", pref.getString("uid", ""));
        bundle.putString("access_token", pref.getString("access_token", ""));
        return Oauth2AccessToken.parseAccessToken(bundle);
    }
}
