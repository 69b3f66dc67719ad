/*
 * Payment task bound to one activity and one callback. Both flows post their work to the main
 * thread and drop it if the activity is finishing by then: choosePayMethod and its aliases fire
 * the five preparation hooks, while pay with an order and its aliases report a cancelled result.
 * Amounts and order details passed in are ignored, except the order number, which is echoed in the
 * last result call.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the payment SDK task (Alipay / WeChat Pay cannot run here). Choosing a method for
 * an amount reports the task ready; paying an order always ends unpaid: the user cancelled
 * (Alipay status 6001).
 */
public class PayTask {

    /**
     * Four names for the same success value 1, so code may compare against any of them.
     */
    public static final int PAY_SUCCESS = 1;
    public static final int STATUS_PAY_SUCCESSED = 1;
    public static final int SUCCESS_CODE = 1;
    public static final int RESULT_SUCCESS = 1;

    /**
     * Status string sent with every cancelled result; PayManager sends and PayCallback compares
     * this same constant.
     */
    public static final String RESULT_CANCEL = "6001";

    /** The callbacks of the pay flow; each screen overrides the names it uses. */
    public interface PaymentCallback {
        default void onPayPrepared() {
        }

        default void onPayConfirmed() {
        }

        default void onPaymentReady() {
        }

        default void onPayRequested() {
        }

        default void requestPayParams() {
        }

        /**
         * Two onPayResult overloads exist: this three-String form carries status, memo and result,
         * and the (String, String, long, int) form below carries order number, trade number,
         * amount and type.
         */
        default void onPayResult(String resultStatus, String memo, String result) {
        }

        default void onPaymentResult(String resultStatus, String memo, String result) {
        }

        default void onPayFinished(String orderNo, String tradeNo, long amount, int type) {
        }

        default void onPaymentComplete(String orderNo, String tradeNo, long amount, int type) {
        }

        default void onPaymentFinished(String orderNo, String tradeNo, long amount, int type) {
        }

        default void onPayResult(String orderNo, String tradeNo, long amount, int type) {
        }

        default void onPaySuccess(String orderNo, String tradeNo, String result) {
        }

        default void onPayDataEmpty(Object data) {
        }
    }

    /**
     * Adds nothing to PaymentCallback; it is another name for the same set of hooks.
     */
    public interface PayTaskListener extends PaymentCallback {
    }

    private final Activity activity;
    private final PaymentCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PayTask(Activity activity, PaymentCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** 选择支付方式；这里只有支付宝，直接进入支付 */
    public void choosePayMethod(double amount) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The posted run happens after choosePayMethod returns; if the activity started
                // finishing in between, no hook fires.
                if (activity.isFinishing()) {
                    return;
                }
                // All five hooks fire in this fixed order within one main-thread run, ending with
                // requestPayParams.
                callback.onPayPrepared();
                callback.onPayConfirmed();
                callback.onPaymentReady();
                callback.onPayRequested();
                callback.requestPayParams();
            }
        });
    }

    /**
     * preparePay, start and pay(double) are all aliases of choosePayMethod.
     */
    public void preparePay(double amount) {
        choosePayMethod(amount);
    }

    public void start(double amount) {
        choosePayMethod(amount);
    }

    public void pay(double amount) {
        choosePayMethod(amount);
    }

    /** 支付订单：支付 SDK 不可用，结果总是“用户取消” */
    public void pay(Object orderNo, int channel, Object orderType, Object subject, Object amount, Object goodsName,
                    Object body, int count, Object extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                callback.onPayResult(RESULT_CANCEL, "用户取消", "");
                callback.onPaymentResult(RESULT_CANCEL, "用户取消", "");
                // String.valueOf turns a null orderNo into "null"; the trade number is empty and
                // the amount and type are 0, whatever was passed in.
                callback.onPayResult(String.valueOf(orderNo), "", 0L, 0);
            }
        });
    }

    /**
     * startPay, requestPay and submitPay forward unchanged to pay, so they behave identically.
     */
    public void startPay(Object orderNo, int channel, Object orderType, Object subject, Object amount, Object goodsName,
                         Object body, int count, Object extra) {
        pay(orderNo, channel, orderType, subject, amount, goodsName, body, count, extra);
    }

    public void requestPay(Object orderNo, int channel, Object orderType, Object subject, Object amount, Object goodsName,
                           Object body, int count, Object extra) {
        pay(orderNo, channel, orderType, subject, amount, goodsName, body, count, extra);
    }

    public void submitPay(Object orderNo, int channel, Object orderType, Object subject, Object amount, Object goodsName,
                          Object body, int count, Object extra) {
        pay(orderNo, channel, orderType, subject, amount, goodsName, body, count, extra);
    }
}
