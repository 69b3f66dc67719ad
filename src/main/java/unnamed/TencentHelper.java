package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the QQ SDK's Tencent API (the SDK is not available here): QQ is not installed, so
 * a login is answered as cancelled.
 */
public class TencentHelper {

    private String openId;
    private String accessToken;

    public static TencentHelper create(String appId, Context context) {
        return new TencentHelper();
    }

    public void login(Activity activity, String scope, JsonCallback callback) {
        callback.onCalled();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }
}
