/*
 * Pays one order from the wallet balance. pay posts order_no and the amount to credit_pay/pay,
 * then reports the outcome to the PayListener given at construction: onPaySuccess on success, or
 * onPayFailed with the error message.
 */
package unnamed;

import android.app.Activity;

import java.util.Locale;
import java.util.Map;

/**
 * 用钱包余额支付一个订单（credit_pay/pay），结果交给 PayListener。
 */
public class BalancePayHelper {

    public interface PayListener {
        void onPaySuccess();

        void onPayFailed(String message);
    }

    private Activity activity;
    private String orderNo;
    private PayListener listener;

    public BalancePayHelper(Activity activity, String orderNo, PayListener listener) {
        this.activity = activity;
        this.orderNo = orderNo;
        this.listener = listener;
    }

    public void pay(float amount) {
        Map<String, String> params = ApiParams.buildBaseParams();
        params.put("order_no", orderNo);
        // The amount is formatted with two decimals in US locale, so 9.5f is sent as "9.50".
        params.put("amount", String.format(Locale.US, "%.2f", amount));
        ApiClient.request(2024, ApiRequest.create(params, "credit_pay/pay", ApiRequest.POST), BaseResult.class,
                new RequestCallback<BaseResult>(activity, false) {
                    @Override
                    protected void onSuccess(BaseResult result) {
                        listener.onPaySuccess();
                    }

                    @Override
                    protected void onError(RequestError error) {
                        // Only the listener is told; the base onError is not called, so any
                        // message to the user is up to the listener.
                        listener.onPayFailed(error.getMessage());
                    }
                });
    }
}
