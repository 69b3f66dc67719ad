/*
 * Forwards the button's send request to the bank-card screen.
 */
package unnamed;

import com.welbetia.store.ui.activity.AddBankCardActivity;
import com.welbetia.store.ui.view.VerificationCodeButtonView;

/**
 * 发送验证码按钮：由本页发送银行卡预留手机的验证码。
 */
public class AddBankCardSendCodeListener implements VerificationCodeButtonView.OnSendCodeListener {

    private AddBankCardActivity activity;

    public AddBankCardSendCodeListener(AddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendCode() {
        // The countdown starts only once the request succeeds.
        AddBankCardActivity.sendVerifyCode(activity);
    }
}
