/*
 * Retry hook for the refresh background on the instalment top-up order screen, reloading the order
 * through the activity's order presenter.
 */
package unnamed;

import com.welbetia.store.ui.activity.InstallmentTopUpOrderDetailsActivity;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

/**
 * 重试：重新加载分期充值订单。
 */
public class OrderRetryListener2 implements RefreshBackgroundView.IRefreshListener {

    private InstallmentTopUpOrderDetailsActivity activity;

    public OrderRetryListener2(InstallmentTopUpOrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Same call as OrderRefreshListener2, so a retry and a pull load the order with the same
        // current number and type.
        InstallmentTopUpOrderDetailsActivity.getOrderPresenter(activity).loadOrder(
                InstallmentTopUpOrderDetailsActivity.getOrderSn(activity), InstallmentTopUpOrderDetailsActivity.getOrderType(activity));
    }
}
