/*
 * On success, stores the returned card on the activity, then redraws the card view and the submit
 * button, and stops the refresh background's loading. On error, only the refresh background
 * switches to its error state; the base onError is not called.
 */
package unnamed;

import com.welbetia.store.ui.activity.WalletApplyOpenActivity;

/**
 * 已绑定银行卡的返回：填入申请表。
 */
public class BankCardInfoCallback extends RequestCallback<BankCardInfoResponse> {

    private WalletApplyOpenActivity activity;

    public BankCardInfoCallback(WalletApplyOpenActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(BankCardInfoResponse result) {
        // data is null when no card is bound, and that null is stored before the views are
        // redrawn.
        WalletApplyOpenActivity.setBankCard(activity, result.getData());
        WalletApplyOpenActivity.refreshBankCardView(activity);
        WalletApplyOpenActivity.refreshSubmitButton(activity);
        WalletApplyOpenActivity.getRefreshView(activity).stopLoading();
    }

    @Override
    protected void onError(RequestError error) {
        // The error state of the refresh background is what lets ApplyOpenRefreshListener retry.
        WalletApplyOpenActivity.getRefreshView(activity).stopLoadingWithError();
    }
}
