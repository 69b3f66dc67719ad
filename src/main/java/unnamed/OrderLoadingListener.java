/*
 * Retry hook for the credit order screen's refresh background: asks the activity's presenter to
 * load the order details again.
 */
package unnamed;

import com.welbetia.store.ui.activity.CreditOrderDetailActivity;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

/**
 * 重试：重新加载信用订单。
 */
public class OrderLoadingListener implements RefreshBackgroundView.IRefreshListener {

    private CreditOrderDetailActivity activity;

    public OrderLoadingListener(CreditOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // orderSn and orderType are read from the activity at the moment of the retry, not when
        // the listener was built.
        CreditOrderDetailActivity.getPresenter(activity).loadOrderDetail(activity.orderSn, activity.orderType);
    }
}
