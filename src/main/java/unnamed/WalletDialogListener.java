/*
 * Handles the wallet dialog's buttons. Only the right button acts: it starts the limit-raise
 * screen when built for the wallet type dialog, and the open-application screen otherwise. Both
 * screens are started from the fragment's activity at the time of the click.
 */
package unnamed;

import com.welbetia.store.ui.activity.AscendingLimitActivity;
import com.welbetia.store.ui.activity.WalletApplyOpenActivity;
import com.welbetia.store.ui.fragment.CreditPurchaseWallteFragment;

/**
 * 钱包卡片对话框的确认：新账户去提升额度，未开通去申请开通。
 */
public class WalletDialogListener implements AlertDialogBuilder.OnButtonClickListener {

    private CreditPurchaseWallteFragment fragment;
    private boolean isWalletTypeDialog;

    public WalletDialogListener(CreditPurchaseWallteFragment fragment, boolean isWalletTypeDialog) {
        this.fragment = fragment;
        this.isWalletTypeDialog = isWalletTypeDialog;
    }

    @Override
    public void ButtonClick(AlertDialogBuilder.ButtonType which, AlertDialogBuilder dialog) {
        // Every button other than the right one returns without doing anything.
        if (which != AlertDialogBuilder.ButtonType.BUTTONRIGHT) {
            return;
        }
        if (isWalletTypeDialog) {
            AscendingLimitActivity.start(fragment.getActivity());
        } else {
            WalletApplyOpenActivity.start(fragment.getActivity());
        }
    }
}
