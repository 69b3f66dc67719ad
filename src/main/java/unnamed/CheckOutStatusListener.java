/*
 * Receives the final payment status from CheckOutManager. It dismisses the loading dialog and lets
 * the confirm screen show the result page for that status.
 */
package unnamed;

import com.welbetia.store.ui.activity.DormConfirmOrderActivity;

/**
 * 支付状态检查的结果：打开成功或失败页。
 */
public class CheckOutStatusListener {
    private DormConfirmOrderActivity activity;

    public CheckOutStatusListener(DormConfirmOrderActivity activity) {
        this.activity = activity;
    }

    public void onStatus(int status) {
        LoadingDialog.dismiss(activity);
        DormConfirmOrderActivity.showCheckOutResult(activity, status);
    }
}
