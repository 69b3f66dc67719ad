/*
 * On success, stores the three step flags on the activity and then redraws its buttons. The order
 * matters, because refreshButtons reads the status just set. Errors fall through to the base
 * class.
 */
package unnamed;

import com.welbetia.store.ui.activity.AscendingLimitActivity;

/**
 * 提升额度的步骤状态：刷新三个按钮。
 */
public class AuthStatusCallback extends RequestCallback<AuthStatusResult> {

    private AscendingLimitActivity activity;

    public AuthStatusCallback(AscendingLimitActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(AuthStatusResult result) {
        AscendingLimitActivity.setAuthStatus(activity, result.getAuthStatus());
        AscendingLimitActivity.refreshButtons(activity);
    }
}
