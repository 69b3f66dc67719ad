/*
 * Result of the snack box application: either way the loading state ends and the submit button is
 * made clickable again. On success the success page opens and the form closes; on error the base
 * handling runs.
 */
package unnamed;

import com.welbetia.store.ui.activity.ApplyBoxSuccessActivity;
import com.welbetia.store.ui.activity.ApplySnackBoxActivity;

/**
 * 售货机申请（box/box/apply）的回调：成功进入申请成功页。
 */
public class BoxApplyCallback extends RequestCallback<BaseResult> {
    private ApplySnackBoxActivity activity;

    public BoxApplyCallback(ApplySnackBoxActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(BaseResult result) {
        activity.hideLoading();
        ApplySnackBoxActivity.getSubmitButton(activity).setClickable(true);
        ApplyBoxSuccessActivity.launch(activity);
        // Finishing the form means going back from the success page does not return to it.
        activity.finish();
    }

    @Override
    protected void onError(RequestError error) {
        activity.hideLoading();
        ApplySnackBoxActivity.getSubmitButton(activity).setClickable(true);
        // Called after the button is enabled again, so the user can resubmit whatever the base
        // handling shows.
        super.onError(error);
    }
}
