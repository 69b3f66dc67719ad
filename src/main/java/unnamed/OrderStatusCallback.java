/*
 * Handles one order-status poll on the dorm confirm screen: success passes the order and its
 * attempt number to the activity's CheckOutManager, failure calls its onError.
 */
package unnamed;

import com.welbetia.store.ui.activity.DormConfirmOrderActivity;

/**
 * 订单状态查询的回调：交给页面的 CheckOutManager 判断成功、关闭或再查一次。
 */
public class OrderStatusCallback extends RequestCallback<DormOrder> {
    private DormConfirmOrderActivity activity;
    /**
     * Fixed when the request is made and handed back unchanged, so onOrder knows which poll
     * returned.
     */
    private int attempt;

    public OrderStatusCallback(DormConfirmOrderActivity activity, int attempt) {
        super(activity, false);
        this.activity = activity;
        this.attempt = attempt;
    }

    @Override
    protected void onSuccess(DormOrder result) {
        DormConfirmOrderActivity.getCheckOutManager(activity).onOrder(result, attempt);
    }

    @Override
    protected void onError(RequestError error) {
        DormConfirmOrderActivity.getCheckOutManager(activity).onError();
    }
}
