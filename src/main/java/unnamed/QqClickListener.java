/*
 * On click, starts the login through the API object the activity holds, asking for the all scope,
 * and leaves the result to the activity's loginCallback.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.LoginActivity;

/**
 * QQ 登录：结果交给 LoginActivity.loginCallback。
 */
public class QqClickListener implements View.OnClickListener {

    private LoginActivity activity;

    public QqClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginActivity.getTencentApi(activity).login(activity, "all", activity.loginCallback);
    }
}
