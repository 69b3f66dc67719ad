/*
 * Handles the confirm dialog for WalletApplyOpenActivity: only BUTTONRIGHT calls doSubmitApply,
 * and any other button sends no request.
 */
package unnamed;

import com.welbetia.store.ui.activity.WalletApplyOpenActivity;

/**
 * 确认后再次提交开通申请。
 */
public class SubmitConfirmClickListener implements AlertDialogBuilder.OnButtonClickListener {

    private WalletApplyOpenActivity activity;

    public SubmitConfirmClickListener(WalletApplyOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ButtonClick(AlertDialogBuilder.ButtonType which, AlertDialogBuilder dialog) {
        if (which == AlertDialogBuilder.ButtonType.BUTTONRIGHT) {
            WalletApplyOpenActivity.doSubmitApply(activity);
        }
    }
}
