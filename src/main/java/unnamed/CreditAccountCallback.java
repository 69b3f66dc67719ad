/*
 * Handles the account info request started from the main screen.
 */
package unnamed;

import android.content.Intent;

import com.welbetia.store.ui.activity.MainActivity;
import com.welbetia.store.ui.activity.WalletActivity;
import com.welbetia.store.ui.activity.WalletNotOpenActivity;

/**
 * 白花花账户信息（credit_pay/account_info）：按用户保存开通状态（偏好 spend_open_status），
 * 已开通打开钱包，未开通打开开通说明页。
 */
public class CreditAccountCallback extends RequestCallback<SpendAccountInfo> {

    private MainActivity activity;

    public CreditAccountCallback(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(SpendAccountInfo result) {
        LoadingDialog.dismiss(activity);
        // The raw status is saved before it is interpreted, so it is stored whatever screen opens
        // next.
        SpendAccount.saveOpenStatus(result.getStatus());
        // Only the opened status leads to the wallet. Every other result of fromCode goes to the
        // not-open page.
        if (SpendAccount.OpenStatus.fromCode(result.getStatus()) == SpendAccount.OpenStatus.opened) {
            activity.startActivity(new Intent(activity, WalletActivity.class).putExtra("isSpend", true));
        } else {
            activity.startActivity(new Intent(activity, WalletNotOpenActivity.class).putExtra("spandLoginOrSpand", "spandSpand"));
        }
    }

    @Override
    protected void onError(RequestError error) {
        // The loading dialog is closed before the error goes to the base RequestCallback handling.
        LoadingDialog.dismiss(activity);
        super.onError(error);
    }
}
