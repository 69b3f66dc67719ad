/*
 * Forwards a login button tap to LoginActivity.performLogin for this screen; the tapped view is
 * not used.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.LoginActivity;

/**
 * 登录按钮：提交用户名和密码。
 */
public class LoginClickListener implements View.OnClickListener {

    private LoginActivity activity;

    public LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginActivity.performLogin(activity);
    }
}
