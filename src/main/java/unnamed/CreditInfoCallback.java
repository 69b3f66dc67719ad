/*
 * On success, stores the wallet account info on the session account, hands the same object to the
 * fragment, and redraws the fragment's views. There is no onError override here.
 */
package unnamed;

import com.welbetia.store.ui.fragment.CreditPurchaseWallteFragment;

/**
 * 钱包账户信息（credit_pay/account_info）：保存到账户并刷新钱包卡片。
 */
public class CreditInfoCallback extends RequestCallback<SpendAccountInfo> {

    private CreditPurchaseWallteFragment fragment;

    public CreditInfoCallback(CreditPurchaseWallteFragment fragment) {
        // The fragment's activity is taken at construction, and getActivity() is null if the
        // fragment is detached at that moment.
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(SpendAccountInfo result) {
        // Saved to the session before updateViews runs, so anything the fragment reads from the
        // session account already sees the new info.
        SessionManager.getInstance().account.setCreditInfo(result);
        CreditPurchaseWallteFragment.setWalletInfo(fragment, result);
        CreditPurchaseWallteFragment.updateViews(fragment);
    }
}
