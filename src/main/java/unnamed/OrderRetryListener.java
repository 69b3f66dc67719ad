/*
 * OK button of the credit order pay result dialog; it only dismisses the dialog.
 */
package unnamed;

import com.welbetia.store.ui.activity.CreditOrderDetailActivity;

/**
 * 支付结果对话框的确定：关闭对话框（支付成功时详情已在重新加载）。
 */
public class OrderRetryListener implements AlertDialogBuilder.OnButtonClickListener {

    private CreditOrderDetailActivity activity;

    public OrderRetryListener(CreditOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ButtonClick(AlertDialogBuilder.ButtonType which, AlertDialogBuilder dialog) {
        // The button type is ignored, so any button this listener is attached to just closes the
        // dialog.
        dialog.dismiss();
    }
}
