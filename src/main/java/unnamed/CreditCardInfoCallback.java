/*
 * Handles the reply to the wallet page's credit card info request. On success it stores the
 * returned info on the session user, copies its status into the page when the info is present,
 * then redraws the page and stops the pull refresh. On failure it only ends the refresh with an
 * error.
 */
package unnamed;

import com.welbetia.store.ui.activity.WalletActivity;

/**
 * 钱包页的信用卡信息：保存到账户后刷新额度与按钮。
 */
public class CreditCardInfoCallback extends RequestCallback<CreditCardResponse> {

    private WalletActivity activity;

    public CreditCardInfoCallback(WalletActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(CreditCardResponse result) {
        // The info is stored before the null check. A reply with no data therefore hands null to
        // the user, while the page keeps its previous status.
        SessionManager.getInstance().user.setCreditCardInfo(result.getData());
        if (result.getData() != null) {
            WalletActivity.setCurrentState(activity, result.getData().getStatus());
        }
        activity.refreshState();
        WalletActivity.getRefreshView(activity).stopLoading();
    }

    @Override
    protected void onError(RequestError error) {
        WalletActivity.getRefreshView(activity).stopLoadingWithError();
    }
}
