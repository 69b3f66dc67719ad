/*
 * Retry hook of the wallet open screen's refresh background: each refresh calls the activity's
 * loadBankCardInfo again. It works together with BankCardInfoCallback, which switches that
 * background to its error state when loading fails.
 */
package unnamed;

import com.welbetia.store.ui.activity.WalletApplyOpenActivity;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

/**
 * 重试：重新加载已绑定的银行卡。
 */
public class ApplyOpenRefreshListener implements RefreshBackgroundView.IRefreshListener {

    private WalletApplyOpenActivity activity;

    public ApplyOpenRefreshListener(WalletApplyOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadBankCardInfo();
    }
}
