/*
 * Opens the phone login screen from the login screen and passes on the actName extra that the
 * login screen was started with.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.ui.PhoneLoginActivity;

/**
 * “短信登录”：打开手机验证码登录页面，并传递 actName。
 */
public class MsgClickListener implements View.OnClickListener {

    private LoginActivity activity;

    public MsgClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PhoneLoginActivity.class);
        // getStringExtra gives null when the login screen has no actName, and that null is passed
        // on as it is.
        intent.putExtra("actName", activity.getIntent().getStringExtra("actName"));
        activity.startActivity(intent);
    }
}
