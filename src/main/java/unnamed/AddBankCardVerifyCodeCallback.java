/*
 * Starts the code button's countdown once the verification code request succeeds.
 */
package unnamed;

import com.welbetia.store.ui.activity.AddBankCardActivity;

/**
 * 验证码已发出：开始倒计时。
 */
public class AddBankCardVerifyCodeCallback extends RequestCallback<BaseResult> {

    private AddBankCardActivity activity;

    public AddBankCardVerifyCodeCallback(AddBankCardActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(BaseResult result) {
        activity.hideLoading();
        AddBankCardActivity.getInputHelper(activity).startCountDown();
    }

    @Override
    protected void onError(RequestError error) {
        activity.hideLoading();
        // No countdown starts on failure, so the user can ask again right away.
        super.onError(error);
    }
}
