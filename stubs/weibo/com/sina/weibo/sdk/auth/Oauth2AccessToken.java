// Stand-in for the Weibo SDK's Oauth2AccessToken (the SDK is not available here): the uid and
// token of an authorization bundle; valid when both are present.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private String uid;
    private String token;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (values != null) {
            accessToken.uid = values.getString("uid");
            accessToken.token = values.getString("access_token");
        }
        return accessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token);
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
