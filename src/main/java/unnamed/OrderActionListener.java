/*
 * Screen contract a presenter uses to reach the activity, control loading and refresh, and show an
 * order, errors, messages or tips.
 */
package unnamed;

import com.welbetia.store.ui.activity.BaseActivity;

/**
 * 信用订单详情页（CreditOrderDetailActivity）。
 */
public interface OrderActionListener {

    BaseActivity getBaseActivity();

    void showLoading();

    void hideLoading();

    void stopRefresh();

    void showOrderDetail(OrderDetail orderDetail);

    void showLoadError(String err);

    void showMessage(String err);

    void showTip(String err);
}
