/*
 * Reacts to the online payment result on the dorm confirm screen: a cancel reopens submission and
 * shows the memo, and any other status is stored as pay type 1 before the order is submitted.
 */
package unnamed;

import com.welbetia.store.ui.activity.DormConfirmOrderActivity;

/**
 * 在线支付的结果：用户取消时提示并允许再次提交；否则按支付宝付款提交订单，之后检查支付状态。
 */
public class PayCallback implements PayManager.PayResultListener {
    private DormConfirmOrderActivity activity;

    public PayCallback(DormConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayResult(String resultStatus, String memo, String result) {
        // PayManager and PayTask in this document only ever send RESULT_CANCEL to onPayResult, so
        // this is the branch they reach.
        if (PayTask.RESULT_CANCEL.equals(resultStatus)) {
            activity.isSubmitting = false;
            ToastUtil.show(activity, memo);
        } else {
            // setPayType runs first, so the status is already recorded when submitOrder is called.
            DormConfirmOrderActivity.setPayType(activity, 1, resultStatus);
            DormConfirmOrderActivity.submitOrder(activity, null);
        }
    }
}
