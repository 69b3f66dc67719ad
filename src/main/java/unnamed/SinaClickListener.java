/*
 * Starts Weibo SSO authorization through the login activity's handler. Each click passes a fresh
 * inner WeiboLoginListener bound to that activity.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.LoginActivity;

/**
 * 微博登录：通过 SSO 授权（授权结果交给 LoginActivity.WeiboLoginListener）。
 */
public class SinaClickListener implements View.OnClickListener {

    private LoginActivity activity;

    public SinaClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginActivity.getSsoHandler(activity).authorize(activity.new WeiboLoginListener());
    }
}
