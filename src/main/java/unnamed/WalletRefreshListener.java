/*
 * On retry, reloads the credit info through WalletActivity's static loader, passing the session's
 * user as it is at the moment of the retry.
 */
package unnamed;

import com.welbetia.store.ui.activity.WalletActivity;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

/**
 * 重试：重新获取信用卡信息。
 */
public class WalletRefreshListener implements RefreshBackgroundView.IRefreshListener {

    private WalletActivity activity;

    public WalletRefreshListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        WalletActivity.loadCreditInfo(activity, SessionManager.getInstance().user);
    }
}
