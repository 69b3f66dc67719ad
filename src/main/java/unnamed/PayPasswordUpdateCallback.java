/*
 * After the pay password update, success hides loading and submits the withdrawal with the same
 * password; failure hides loading, resets the activity's installment index to 0 and leaves the
 * error to the base callback.
 */
package unnamed;

import com.welbetia.store.ui.activity.ApplyEnchashment;

/**
 * 支付密码设置成功后，用它提交提现申请。
 */
public class PayPasswordUpdateCallback extends RequestCallback<BaseResult> {

    private ApplyEnchashment activity;
    private String password;

    public PayPasswordUpdateCallback(ApplyEnchashment activity, String password) {
        super(activity);
        this.activity = activity;
        // Kept so the withdrawal can be sent with it without asking again.
        this.password = password;
    }

    @Override
    protected void onSuccess(BaseResult result) {
        activity.hideLoading();
        ApplyEnchashment.submitEncashment(activity, password);
    }

    @Override
    protected void onError(RequestError error) {
        activity.hideLoading();
        ApplyEnchashment.setInstallmentIndex(activity, 0);
        super.onError(error);
    }
}
