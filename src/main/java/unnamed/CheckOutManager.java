/*
 * Polls an order's payment status after payment. start has the confirm screen query with attempt
 * 0. onOrder takes each queried order with its attempt number and either reports a final status to
 * the listener or schedules the next query a second later. onError ends polling with
 * STATUS_FAILED.
 */
package unnamed;

import com.welbetia.store.ui.activity.DormConfirmOrderActivity;

/**
 * 支付后检查订单的支付状态：查询订单，未支付时隔一秒再查，最多查 MAX_ATTEMPTS 次，把最终状态交给 listener。
 */
public class CheckOutManager {
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_CLOSED = 2;
    public static final int STATUS_FAILED = 3;
    public static final int MAX_ATTEMPTS = 3;

    private DormConfirmOrderActivity activity;
    private CheckOutStatusListener listener;

    public CheckOutManager(DormConfirmOrderActivity activity, CheckOutStatusListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** 开始检查刚提交的订单 */
    public void start() {
        DormConfirmOrderActivity.queryOrderStatus(activity, 0);
    }

    /** 查询到的订单；attempt 从 0 数起 */
    public void onOrder(DormOrder order, int attempt) {
        // Paid is checked before closed, so an order that is both paid and closed reports success.
        if (order.payStatus == 1) {
            listener.onStatus(STATUS_SUCCESS);
        } else if (order.status == DormOrder.STATUS_CLOSED) {
            listener.onStatus(STATUS_CLOSED);
        } else if (attempt + 1 < MAX_ATTEMPTS) {
            final int next = attempt + 1;
            // The retry is posted on the window's decor view, so it runs on the UI thread after
            // 1000 ms.
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the screen is finishing, the query is skipped and no status is reported.
                    if (!activity.isFinishing()) {
                        DormConfirmOrderActivity.queryOrderStatus(activity, next);
                    }
                }
            }, 1000);
        } else {
            listener.onStatus(STATUS_FAILED);
        }
    }

    /**
     * Any query error ends polling at once, with no retry.
     */
    public void onError() {
        listener.onStatus(STATUS_FAILED);
    }
}
