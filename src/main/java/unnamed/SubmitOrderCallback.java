/*
 * Treats a null data as failure even when the code is kNoError. isSubmitting is reset only on that
 * failure path. On success the order is stored on the activity before the cart sync and the
 * payment step.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.control.DormCartManager;
import com.welbetia.store.ui.activity.DormConfirmOrderActivity;

/**
 * 下单的结果：失败时提示并允许再次提交；成功时记下订单、同步购物车，不用在线支付的订单直接成功，
 * 其余的检查支付状态。
 */
public class SubmitOrderCallback implements DormOrderRequest.CompleteBlock {
    private DormConfirmOrderActivity activity;

    public SubmitOrderCallback(DormConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Const.ErrorCode code, String msg, Object data) {
        if (code != Const.ErrorCode.kNoError || data == null) {
            LoadingDialog.dismiss(activity);
            ToastUtil.show(activity, msg == null ? "下单失败" : msg);
            activity.isSubmitting = false;
            return;
        }
        DormOrder order = (DormOrder) data;
        DormConfirmOrderActivity.setOrder(activity, order);
        DormCartManager.getInstance().sync();
        // For example, an amount of 0 with payType 2, or an amount of 30 with payType 0, both
        // succeed here directly. Only a nonzero amount with a nonzero payType starts the
        // CheckOutManager.
        if (order.getAmount() == 0 || order.payType == 0) {
            LoadingDialog.dismiss(activity);
            DormConfirmOrderActivity.showCheckOutResult(activity, CheckOutManager.STATUS_SUCCESS);
        } else {
            DormConfirmOrderActivity.getCheckOutManager(activity).start();
        }
    }
}
