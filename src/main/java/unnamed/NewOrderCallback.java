/*
 * Handles the result of placing an order from checkout. The loading dialog is dismissed first on
 * every path. On success the cart is refreshed, the new order's detail opens, and checkout
 * finishes; any other outcome shows the failure message.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.control.CartManager;
import com.welbetia.store.ui.activity.CheckoutActivity;
import com.welbetia.store.ui.activity.MyOrderDetailsActivity;

/**
 * 结算页：下单结果。成功则刷新购物车（已下单的商品已从购物车移出）并打开订单详情
 */
public class NewOrderCallback {
    private CheckoutActivity activity;

    public NewOrderCallback(CheckoutActivity activity) {
        this.activity = activity;
    }

    public void onResponse(Const.ErrorCode code, String msg, OrderResult result) {
        LoadingDialog.dismiss(activity);
        // Success needs both kNoError and a non-null result. A kNoError without a result is
        // treated as a failure.
        if (code == Const.ErrorCode.kNoError && result != null) {
            CartManager.getInstance().refresh();
            MyOrderDetailsActivity.launch(activity, result.getOrderSn(), 0);
            activity.finish();
        } else {
            CheckoutActivity.showMessageDialog(activity, "下单失败", msg);
        }
    }
}
