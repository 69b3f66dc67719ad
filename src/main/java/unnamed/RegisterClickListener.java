/*
 * Opens the phone registration screen and copies the actName extra from the login screen's own
 * launch intent onto the new intent. This way the registration screen gets the same value, or null
 * if the extra was absent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.ui.RegisterByPhoneActivity;

/**
 * “注册”：打开手机注册页面，并传递 actName。
 */
public class RegisterClickListener implements View.OnClickListener {

    private LoginActivity activity;

    public RegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RegisterByPhoneActivity.class);
        intent.putExtra("actName", activity.getIntent().getStringExtra("actName"));
        activity.startActivity(intent);
    }
}
