/*
 * Handles a third-party authorization JSON result. It stores the openid and access token on the
 * activity's API object, sets the account type, shows a loading dialog, and starts a token login.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.control.AccountManager;
import com.welbetia.store.ui.LoginActivity;

import org.json.JSONObject;

/**
 * QQ 授权结果：用 openid 和 access_token 登录。
 */
public class LoginCallbackListener extends LoginActivity.LoginCallback {

    private LoginActivity activity;

    public LoginCallbackListener(LoginActivity activity) {
        // LoginCallback is an inner class of LoginActivity, so its constructor needs an enclosing
        // instance, given here as activity.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onJsonResult(JSONObject data) {
        // optString returns an empty string for a missing key, so absent fields go on as empty
        // text, not null.
        String openId = data.optString("openid");
        String token = data.optString("access_token");
        LoginActivity.getTencentApi(activity).setOpenId(openId);
        LoginActivity.getTencentApi(activity).setAccessToken(token, data.optString("expires_in"));
        LoadingDialog.show(activity, activity.getString(R.string.login_working), true);
        // The account type is set before the login call starts, so it is already in place while
        // that call runs.
        AccountManager.sharedManager().accountType = Const.AccountType.kQQAccount;
        SessionManager.getInstance().loginWithToken(openId, token);
    }
}
