/*
 * One click handler shared by two screens. The constructor used sets one of the two activity
 * fields, and onClick checks the password reset one first.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.InstalmentActivity;
import com.welbetia.store.ui.activity.RetrievePwdSuccessActivity;

/**
 * Confirm button: back to login after a password reset, or submit the instalment.
 */
public class ConfirmClickListener implements View.OnClickListener {

    private RetrievePwdSuccessActivity retrieveActivity;
    private InstalmentActivity instalmentActivity;

    public ConfirmClickListener(RetrievePwdSuccessActivity activity) {
        this.retrieveActivity = activity;
    }

    public ConfirmClickListener(InstalmentActivity activity) {
        this.instalmentActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // A listener built for the instalment screen leaves retrieveActivity null, so it falls
        // through to submitInstalment with its own activity.
        if (retrieveActivity != null) {
            retrieveActivity.finish();
        } else {
            InstalmentActivity.submitInstalment(instalmentActivity);
        }
    }
}
