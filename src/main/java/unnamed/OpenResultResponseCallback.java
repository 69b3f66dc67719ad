/*
 * Chooses the next polling step after each wallet-opening status response. The activity's submit
 * count is compared with a cap to decide whether to query again or give up. The progress indicator
 * is dismissed on every path except the one that schedules another query.
 */
package unnamed;

import com.welbetia.store.R;
import com.welbetia.store.ui.activity.WalletApplySucessActivity;
import com.welbetia.store.ui.activity.WalletApplyOpenActivity;

/**
 * 开通结果：已开通进入成功页；审核中继续查询，查询次数用完后提示并回首页。
 */
public class OpenResultResponseCallback extends RequestCallback<CreditCardResponse> {

    /**
     * Counts 0 through 4 schedule another query. From 5 on, the user is told the application is
     * still under review and is sent to the main screen.
     */
    private static final int MAX_QUERY_COUNT = 5;

    private WalletApplyOpenActivity activity;

    public OpenResultResponseCallback(WalletApplyOpenActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(CreditCardResponse result) {
        CreditCardResponse.CreditCardInfo info = result.getData();
        // A missing data object is handled the same way as a status other than 1.
        if (info != null && info.getStatus() == 1) {
            activity.dismissProgress();
            WalletApplyOpenActivity.setCreditCardInfo(activity, info);
            WalletApplySucessActivity.start(activity, info);
            activity.finish();
        } else if (WalletApplyOpenActivity.getSubmitCount(activity) < MAX_QUERY_COUNT) {
            activity.scheduleRefresh();
        } else {
            activity.dismissProgress();
            ToastUtil.show(activity, R.string.wallet_apply_reviewing);
            WalletApplyOpenActivity.openMain(activity);
        }
    }

    @Override
    protected void onError(RequestError error) {
        // The progress indicator is dismissed before the default error handling runs.
        activity.dismissProgress();
        super.onError(error);
    }
}
