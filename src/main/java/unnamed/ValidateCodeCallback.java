/*
 * Continues the dorm order once the code check passes. With no cart or a zero pay amount, the pay
 * type is set to 0 and the order is submitted at once; otherwise payment starts. A failure shows
 * the server message through LoadingDialog.showToast with 1.0 as its last argument.
 */
package unnamed;

import com.welbetia.store.control.DormCartManager;
import com.welbetia.store.model.good.DormCart;
import com.welbetia.store.ui.activity.DormConfirmOrderActivity;

/**
 * 验证码校验的结果：通过后继续下单，不用付钱的直接提交，否则先选支付方式；不通过时提示。
 */
public class ValidateCodeCallback extends RequestCallback<BaseResult> {
    private DormConfirmOrderActivity activity;

    public ValidateCodeCallback(DormConfirmOrderActivity activity) {
        super(activity, false);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(BaseResult result) {
        LoadingDialog.dismiss(activity);
        DormCart cart = DormCartManager.getInstance().getCart();
        // A null cart is handled the same way as an order with nothing to pay.
        if (cart == null || cart.payAmount == 0) {
            DormConfirmOrderActivity.setPayType(activity, 0, null);
            DormConfirmOrderActivity.submitOrder(activity, null);
        } else {
            activity.startPayment();
        }
    }

    @Override
    protected void onError(RequestError error) {
        LoadingDialog.showToast(activity, error.getMessage(), 1.0f);
    }
}
