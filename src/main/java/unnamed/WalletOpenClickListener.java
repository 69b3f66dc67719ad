/*
 * Routes the wallet-not-open screen's button by login state. When the state equals a fixed value,
 * users with no phone in their profile go to phone binding and others go to the application
 * screen. Any other state opens login. Request codes 1 and 2 let the activity's result handling
 * tell a login apart from a binding.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.ui.activity.PhoneBoundActivity;
import com.welbetia.store.ui.activity.WalletApplyOpenActivity;
import com.welbetia.store.ui.activity.WalletNotOpenActivity;

/**
 * 未开通页的按钮：已登录去申请开通（没有手机号先绑定），未登录先登录。
 */
public class WalletOpenClickListener implements View.OnClickListener {

    private WalletNotOpenActivity activity;

    public WalletOpenClickListener(WalletNotOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The constant comes first, so a null state takes the login branch instead of throwing.
        if ("spandSpand".equals(WalletNotOpenActivity.getLoginState(activity))) {
            // TextUtils.isEmpty treats both a null phone and an empty one as missing.
            if (TextUtils.isEmpty(SessionManager.getInstance().account.getProfile().getPhone())) {
                activity.startActivityForResult(new Intent(activity, PhoneBoundActivity.class), 2);
            } else {
                WalletApplyOpenActivity.start(activity);
            }
        } else {
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
        }
    }
}
