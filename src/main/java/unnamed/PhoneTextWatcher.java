/*
 * Text watcher for the phone number field that, after every edit, asks the send-code button to
 * work out again whether it is enabled. All three constructors end up storing the same kind of
 * button, taken from either activity or passed in directly.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.welbetia.store.ui.PhoneLoginActivity;
import com.welbetia.store.ui.RegisterByPhoneActivity;
import com.welbetia.store.ui.view.VerificationCodeButtonView;

/**
 * 手机号输入满 11 位且没有在倒计时时，“发送验证码”按钮才可用；否则按钮变灰。
 */
public class PhoneTextWatcher implements TextWatcher {

    private VerificationCodeButtonView sender;

    public PhoneTextWatcher(PhoneLoginActivity activity) {
        this(PhoneLoginActivity.getVerificationSender(activity));
    }

    public PhoneTextWatcher(RegisterByPhoneActivity activity) {
        this(RegisterByPhoneActivity.getVerificationSender(activity));
    }

    public PhoneTextWatcher(VerificationCodeButtonView sender) {
        this.sender = sender;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only afterTextChanged acts, so the check runs once per edit, after the new text is
        // already in the field.
        sender.refreshEnabled();
    }
}
