package unnamed;

import android.content.Intent;
import android.view.View;

import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.ui.activity.DormitorySelectActivity;

/**
 * Apply for a snack box on this floor; a guest signs in first (request code 1, after which the
 * screen checks again).
 */
public class ApplyBoxClickListener implements View.OnClickListener {

    private final DormitorySelectActivity activity;

    public ApplyBoxClickListener(DormitorySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (SessionManager.getInstance().isLoggedIn()) {
            DormitorySelectActivity.startApplySnackBox(activity);
        } else {
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
        }
    }
}
