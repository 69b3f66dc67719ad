/*
 * Confirm button of the pay-password dialog, which is shown twice. On the first entry the text is
 * stored on the activity and the dialog is reopened. On the second entry the text is compared with
 * the stored one; a match is sent as the new pay password, and a mismatch resets the index and
 * shows a toast.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.R;
import com.welbetia.store.ui.activity.ApplyEnchashment;

/**
 * 设置支付密码：输入两次，一致后提交，再用它申请提现。
 */
public class InstallmentDialogConfirmListener implements View.OnClickListener {

    private ApplyEnchashment activity;
    private AlertDialogBuilder dialog;

    public InstallmentDialogConfirmListener(ApplyEnchashment activity, AlertDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String password = dialog.getInputText();
        dialog.dismiss();
        // A result of 0 from the increment marks the first entry, and any other value marks the
        // confirmation.
        if (ApplyEnchashment.incrementInstallmentIndex(activity) == 0) {
            ApplyEnchashment.setSelectedCode(activity, password);
            ApplyEnchashment.showInstallmentDialog(activity);
        } else if (password.equals(ApplyEnchashment.getSelectedCode(activity))) {
            ApplyEnchashment.requestPayPasswordUpdate(activity, password);
        } else {
            ApplyEnchashment.setInstallmentIndex(activity, 0);
            ToastUtil.show(activity, R.string.pay_password_not_match);
        }
    }
}
