/*
 * Callbacks the confirm-order presenter uses to report loading, the price summary, the submitted
 * order and messages, and to reach the activity and its fragment manager.
 */
package unnamed;

import android.support.v4.app.FragmentManager;

import com.welbetia.store.ui.activity.BaseActivity;

/**
 * 便利店确认订单页的界面接口
 */
public interface OrderConfirmView {
    void onErrorCode(int errorCode);

    FragmentManager getViewFragmentManager();

    void onPriceLoaded(OrderPriceContract.OrderPriceSummary priceSummary);

    void onLoadingStart();

    void onLoadFinished(boolean success);

    void onOrderSubmitted(OrderResult submitResult);

    void refreshOrder();

    void showToast(String message);

    BaseActivity getActivity();
}
