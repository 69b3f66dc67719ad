/*
 * Handles the confirm click of the withdrawal dialog by submitting or by starting the installment
 * choice.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.ApplyEnchashment;

/**
 * 确认提现：已设置支付密码时用输入的密码提交，否则先设置支付密码。
 */
public class EncashmentConfirmListener implements View.OnClickListener {

    private ApplyEnchashment activity;
    private AlertDialogBuilder dialog;

    public EncashmentConfirmListener(ApplyEnchashment activity, AlertDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The input is read first because the dialog is dismissed next.
        String password = dialog.getInputText();
        dialog.dismiss();
        // With a pay password set, the typed text is submitted as that password; without one, the
        // installment choice resets to index 0 and the installment dialog opens instead.
        if (SessionManager.getInstance().account.hasPayPassword()) {
            ApplyEnchashment.submitEncashment(activity, password);
        } else {
            ApplyEnchashment.setInstallmentIndex(activity, 0);
            ApplyEnchashment.showInstallmentDialog(activity);
        }
    }
}
