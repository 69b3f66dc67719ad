/*
 * Submits a phone-code login when validateInput passes: it hides the keyboard, shows a loading
 * dialog, and then starts the session's phone login with the typed phone number and code.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.R;
import com.welbetia.store.ui.PhoneLoginActivity;

/**
 * 验证码登录：输入完整时提交手机号和验证码，结果由 reloadWith 处理。
 */
public class LoginButtonListener implements View.OnClickListener {

    private PhoneLoginActivity activity;

    public LoginButtonListener(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PhoneLoginActivity.validateInput(activity)) {
            activity.hideKeyboard();
            // The dialog is cancelable, so the user can close it while the login runs; this
            // listener does not wait for the result.
            LoadingDialog.show(activity, activity.getString(R.string.login_working), true);
            SessionManager.getInstance().loginWithPhone(PhoneLoginActivity.getPhoneEdit(activity).getText().toString(),
                    PhoneLoginActivity.getCodeEdit(activity).getText().toString());
        }
    }
}
