/*
 * Handles the reply to a withdrawal application. On success it hides the loading indicator, opens
 * the result page with the amount held by the activity, and closes the form. On error it hides the
 * indicator and then uses the base handling.
 */
package unnamed;

import com.welbetia.store.ui.activity.ApplyEnchashment;
import com.welbetia.store.ui.activity.EnchashmentResultActivity;

/**
 * 提现申请的返回：成功后显示结果页。
 */
public class InstallmentApplyCallback extends RequestCallback<InstallmentApplyResult> {

    private ApplyEnchashment activity;

    public InstallmentApplyCallback(ApplyEnchashment activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(InstallmentApplyResult result) {
        activity.hideLoading();
        EnchashmentResultActivity.launch(activity, ApplyEnchashment.getAmount(activity));
        activity.finish();
    }

    @Override
    protected void onError(RequestError error) {
        activity.hideLoading();
        super.onError(error);
    }
}
