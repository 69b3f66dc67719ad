/*
 * Opens the set-new-password screen from the login screen. The account name currently on the login
 * screen goes along as the "phone" extra, so the new screen receives the already-typed value.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.ui.activity.SetNewPwdActivity;

/**
 * “忘记密码”：打开重设密码页面，带上已输入的用户名。
 */
public class ForgetClickListener implements View.OnClickListener {

    private LoginActivity activity;

    public ForgetClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SetNewPwdActivity.class);
        intent.putExtra("phone", LoginActivity.getAccountName(activity));
        activity.startActivity(intent);
    }
}
