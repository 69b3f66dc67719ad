/*
 * Handles the account query started from WalletNotOpenActivity. The status is saved first. An
 * opened account then goes to WalletActivity in spend mode, and any other status opens the apply
 * screen.
 */
package unnamed;

import android.content.Intent;

import com.welbetia.store.ui.activity.WalletActivity;
import com.welbetia.store.ui.activity.WalletApplyOpenActivity;
import com.welbetia.store.ui.activity.WalletNotOpenActivity;

/**
 * 白花花账户查询结果：记下开通状态；已开通进入钱包，否则去申请开通。
 */
public class SpendAccountInfoCallback extends RequestCallback<SpendAccountInfo> {

    private WalletNotOpenActivity activity;

    public SpendAccountInfoCallback(WalletNotOpenActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(SpendAccountInfo result) {
        LoadingDialog.dismiss(activity);
        SpendAccount.saveOpenStatus(result.getStatus());
        if (SpendAccount.OpenStatus.fromCode(result.getStatus()) == SpendAccount.OpenStatus.opened) {
            activity.startActivity(new Intent(activity, WalletActivity.class).putExtra("isSpend", true));
            // Finishing takes the not-opened screen off the back stack; in the apply branch that
            // screen stays.
            activity.finish();
        } else {
            WalletApplyOpenActivity.start(activity);
        }
    }

    @Override
    protected void onError(RequestError error) {
        LoadingDialog.dismiss(activity);
        super.onError(error);
    }
}
