/*
 * Handles the reply to the wallet open application. On success, the returned card data is stored
 * on the activity and scheduleRefresh is called. On error, the progress is dismissed and the
 * message is shown in a confirm dialog.
 */
package unnamed;

import com.welbetia.store.ui.activity.WalletApplyOpenActivity;

/**
 * 提交开通申请的返回：成功后每 3 秒查询一次开通结果；失败时显示原因，可再次提交。
 */
public class ApplyOpenResponseCallback extends RequestCallback<CreditCardResponse> {

    private WalletApplyOpenActivity activity;

    public ApplyOpenResponseCallback(WalletApplyOpenActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(CreditCardResponse result) {
        WalletApplyOpenActivity.setCreditCardInfo(activity, result.getData());
        activity.scheduleRefresh();
    }

    @Override
    protected void onError(RequestError error) {
        // The base onError is not called, so this method alone dismisses the progress and reports
        // the failure.
        activity.dismissProgress();
        activity.showConfirmDialog(error.getMessage());
    }
}
