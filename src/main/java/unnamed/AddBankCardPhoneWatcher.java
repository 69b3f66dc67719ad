/*
 * Rechecks the submit state and the send-code button after each edit of the phone field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.welbetia.store.ui.activity.AddBankCardActivity;

/**
 * 手机号输入：满 11 位才能发送验证码。
 */
public class AddBankCardPhoneWatcher implements TextWatcher {

    private AddBankCardActivity activity;

    public AddBankCardPhoneWatcher(AddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        AddBankCardActivity.updateSubmitState(activity);
        // The text is trimmed first, so " 12345678901 " counts as 11 characters. Any other length
        // disables the button.
        AddBankCardActivity.getInputHelper(activity).mSendCodeButton
                .setEnabled(AddBankCardActivity.getPhoneEdit(activity).getText().toString().trim().length() == 11);
    }
}
