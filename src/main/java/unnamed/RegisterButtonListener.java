/*
 * On click, passes the stored activity to RegisterByPhoneActivity.submitRegister and leaves both
 * checking and submitting to it.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.RegisterByPhoneActivity;

/**
 * 注册按钮：检查输入并提交注册。
 */
public class RegisterButtonListener implements View.OnClickListener {

    private RegisterByPhoneActivity activity;

    public RegisterButtonListener(RegisterByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RegisterByPhoneActivity.submitRegister(activity);
    }
}
