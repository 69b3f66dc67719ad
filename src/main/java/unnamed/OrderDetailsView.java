/*
 * Screen contract a presenter uses to reach the activity and to show loading, the order, load
 * errors, toasts and messages, and to end a refresh.
 */
package unnamed;

import com.welbetia.store.ui.activity.BaseActivity;

/**
 * 分期充值订单详情页（InstallmentTopUpOrderDetailsActivity）。
 */
public interface OrderDetailsView {

    BaseActivity getActivityContext();

    void showLoadingDialog();

    void showOrderInfo(OrderDetail orderDetail);

    void showLoadError(String err);

    void onRefreshDone();

    void showToast(String message);

    void onMessage(String message);
}
