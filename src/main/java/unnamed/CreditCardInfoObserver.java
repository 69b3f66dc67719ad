/*
 * Reacts to a credit card info notification for one of two hosts, chosen by the constructor used.
 * For the wallet page, data that is a CreditCardInfo is first saved on the session user, and the
 * page then redraws in either case. For the wallet card fragment, the data is ignored and the
 * fragment reloads its wallet state.
 */
package unnamed;

import com.welbetia.store.ui.activity.WalletActivity;
import com.welbetia.store.ui.fragment.CreditPurchaseWallteFragment;

import java.util.Observable;
import java.util.Observer;

/**
 * kCreditCardInfoNotification：开通成功后带着新的信用卡信息发出，钱包页与钱包卡片据此刷新。
 */
public class CreditCardInfoObserver implements Observer {

    private WalletActivity activity;
    private CreditPurchaseWallteFragment fragment;

    public CreditCardInfoObserver(WalletActivity activity) {
        this.activity = activity;
    }

    public CreditCardInfoObserver(CreditPurchaseWallteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
        // activity is null only when the fragment constructor built this observer, so the else
        // branch relies on fragment having been set.
        if (activity != null) {
            if (data instanceof CreditCardResponse.CreditCardInfo) {
                SessionManager.getInstance().user.setCreditCardInfo((CreditCardResponse.CreditCardInfo) data);
            }
            activity.refreshState();
        } else {
            CreditPurchaseWallteFragment.reloadWalletState(fragment);
        }
    }
}
