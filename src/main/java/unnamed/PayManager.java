/*
 * Singleton payment helper whose pay calls ignore every argument and report a cancelled payment to
 * the listener. The report is posted through a main-looper Handler, so it arrives on the main
 * thread after pay returns, never inside it.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the older payment helper (Alipay): every payment ends unpaid, cancelled by the
 * user (status 6001).
 */
public class PayManager {

    /** 与 PayTask 的回调相同（onPayResult / onPaymentResult） */
    public interface PayResultListener extends PayTask.PaymentCallback {
    }

    /**
     * Created lazily by getInstance; synchronized keeps two threads from creating two instances.
     */
    private static PayManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void pay(Activity activity, boolean online, PayResultListener listener) {
        cancelled(listener);
    }

    public void pay(int payType, String orderNo, Object price, Activity activity, PayResultListener listener) {
        cancelled(listener);
    }

    private void cancelled(final PayResultListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Both result callbacks fire because a listener may override either name, and the
                // other stays its empty default. Unlike PayTask, nothing checks whether an
                // activity is finishing.
                listener.onPayResult(PayTask.RESULT_CANCEL, "用户取消", "");
                listener.onPaymentResult(PayTask.RESULT_CANCEL, "用户取消", "");
            }
        });
    }
}
