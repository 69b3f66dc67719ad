package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.DormitorySelectActivity;

/**
 * Answer of the account check: the apply bar shows only when the user may apply for a box, and
 * after a sign-in the application opens at once.
 */
public class LoginCheckListener {

    private final DormitorySelectActivity activity;
    private final boolean isResultBack;

    public LoginCheckListener(DormitorySelectActivity activity, boolean isResultBack) {
        this.activity = activity;
        this.isResultBack = isResultBack;
    }

    public void onVerified(boolean mayApply) {
        DormitorySelectActivity.clearNeedsCheck(activity);
        if (mayApply) {
            DormitorySelectActivity.getBottomBar(activity).setVisibility(View.VISIBLE);
            if (isResultBack) {
                DormitorySelectActivity.startApplySnackBox(activity);
            }
        } else {
            DormitorySelectActivity.getBottomBar(activity).setVisibility(View.GONE);
        }
    }
}
