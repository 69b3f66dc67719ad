/*
 * Cancel button of the pay-password dialog: closes the dialog and resets the activity's
 * installment index to 0, the same reset the confirm listener applies after a mismatch.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.ApplyEnchashment;

/**
 * 取消设置支付密码。
 */
public class InstallmentDialogCancelListener implements View.OnClickListener {

    private ApplyEnchashment activity;
    private AlertDialogBuilder dialog;

    public InstallmentDialogCancelListener(ApplyEnchashment activity, AlertDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ApplyEnchashment.setInstallmentIndex(activity, 0);
    }
}
