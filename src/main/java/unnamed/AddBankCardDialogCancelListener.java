/*
 * Dismisses the pay-password dialog and resets the two-step entry.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.AddBankCardActivity;

/**
 * 取消设置支付密码：关闭对话框并从头再来。
 */
public class AddBankCardDialogCancelListener implements View.OnClickListener {

    private AddBankCardActivity activity;
    private AlertDialogBuilder dialog;

    public AddBankCardDialogCancelListener(AddBankCardActivity activity, AlertDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Both the step and the stored first entry are cleared, so the next dialog is treated as a
        // first entry.
        AddBankCardActivity.setPasswordState(activity, 0);
        AddBankCardActivity.setPassword(activity, null);
    }
}
