/*
 * Click handler that only dismisses the withdrawal confirmation dialog, so nothing is submitted
 * and the screen is left as it was.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.ApplyEnchashment;

/**
 * 取消提现确认。
 */
public class EncashmentCancelListener implements View.OnClickListener {

    private ApplyEnchashment activity;
    private AlertDialogBuilder dialog;

    public EncashmentCancelListener(ApplyEnchashment activity, AlertDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
