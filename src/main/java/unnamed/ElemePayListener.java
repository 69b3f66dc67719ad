/*
 * Forwards balance-payment outcomes from BalancePayHelper to the static success and failure
 * handlers of the select-pay screen it was built with.
 */
package unnamed;

import com.welbetia.store.ui.activity.ElemeSelectPayActivity;

/**
 * 余额支付结果：成功页或失败页。
 */
public class ElemePayListener implements BalancePayHelper.PayListener {
    private ElemeSelectPayActivity activity;

    public ElemePayListener(ElemeSelectPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaySuccess() {
        ElemeSelectPayActivity.onPaySucceeded(activity);
    }

    @Override
    public void onPayFailed(String message) {
        ElemeSelectPayActivity.onPayFailed(activity);
    }
}
