/*
 * Drives the two-step pay-password entry with a step counter and a stored first entry on the
 * activity.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.R;
import com.welbetia.store.ui.activity.AddBankCardActivity;

/**
 * 设置支付密码：第一次输入后再输入一次，两次一致才提交。
 */
public class AddBankCardDialogOkListener implements View.OnClickListener {

    private AddBankCardActivity activity;
    private AlertDialogBuilder dialog;

    public AddBankCardDialogOkListener(AddBankCardActivity activity, AlertDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The text is read before dismissing, while the input still holds it.
        String password = dialog.getInputText();
        dialog.dismiss();
        // A returned 0 marks the first entry. That entry is kept and the dialog is shown again for
        // confirmation.
        if (AddBankCardActivity.incrementPasswordState(activity) == 0) {
            AddBankCardActivity.setPassword(activity, password);
            AddBankCardActivity.showPasswordDialog(activity);
        } else if (password.equals(AddBankCardActivity.getPassword(activity))) {
            AddBankCardActivity.updatePayPassword(activity, password);
        } else {
            // A mismatch resets the step to 0, so the user must enter the password twice again.
            AddBankCardActivity.setPasswordState(activity, 0);
            ToastUtil.show(activity, R.string.pay_password_not_match);
        }
    }
}
