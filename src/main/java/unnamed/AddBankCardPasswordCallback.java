/*
 * Handles the reply to setting the pay password. Saving the bank card goes ahead only after that
 * reply succeeds.
 */
package unnamed;

import com.welbetia.store.ui.activity.AddBankCardActivity;

/**
 * 设置支付密码的返回：成功后提交银行卡。
 */
public class AddBankCardPasswordCallback extends RequestCallback<BaseResult> {

    private AddBankCardActivity activity;

    public AddBankCardPasswordCallback(AddBankCardActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(BaseResult result) {
        activity.hideLoading();
        AddBankCardActivity.submitBankCard(activity);
    }

    @Override
    protected void onError(RequestError error) {
        activity.hideLoading();
        // Resetting the step means a retry again asks for the password twice. The base class then
        // reports the error.
        AddBankCardActivity.setPasswordState(activity, 0);
        super.onError(error);
    }
}
