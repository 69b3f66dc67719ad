package unnamed;

import com.welbetia.store.ui.BaseActivity;
import com.welbetia.store.ui.fragment.CreditPurchaseWallteFragment;

import java.util.Observable;
import java.util.Observer;

/**
 * Observer of "kAccountChanged": the screen reloads with the posted {code, msg}; the wallet card
 * reloads its state.
 */
public class AccountChangedObserver implements Observer {

    private BaseActivity activity;
    private CreditPurchaseWallteFragment fragment;

    public AccountChangedObserver(BaseActivity activity) {
        this.activity = activity;
    }

    public AccountChangedObserver(CreditPurchaseWallteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (activity != null) {
            activity.reloadWith(data);
        } else {
            CreditPurchaseWallteFragment.reloadWalletState(fragment);
        }
    }
}
