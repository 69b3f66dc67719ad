/*
 * Routes the status block's pay action to the Eleme order screen's showRefundDialog, and its call
 * action to showPhoneChooser with the given phone numbers.
 */
package unnamed;

import com.welbetia.store.ui.activity.ElemeOrderDetailActivity;

/**
 * 订单状态块的操作：去支付或拨打餐厅电话。
 */
public class OrderStatusActionListener implements ElemeOrderStatusHolder.OnActionListener {
    private ElemeOrderDetailActivity activity;

    public OrderStatusActionListener(ElemeOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPay() {
        activity.showRefundDialog();
    }

    @Override
    public void onCall(String[] phones) {
        activity.showPhoneChooser(phones);
    }
}
