/*
 * Wraps an AlertDialogBuilder that is fully set up in the constructor. Callers only show and
 * dismiss it, and the listener hears only about the confirm button.
 */
package unnamed;

import android.app.Activity;

/**
 * Confirm dialog before paying an order: what is paid and the amount; "确认" goes on to pay.
 */
public class ConfirmDialog {

    public interface Listener {
        void onConfirm();
    }

    private final AlertDialogBuilder builder;

    public ConfirmDialog(Activity activity, Object subject, double amount, boolean installment, final Listener listener) {
        // Only a String subject adds a line above the amount; any other object is left out. The
        // amount gets two decimals, so 12.5 shows as ￥12.50.
        builder = AlertDialogBuilder.create(activity)
                .setTitle(installment ? "确认支付首付" : "确认支付")
                .setMessage((subject instanceof String ? subject + "\n" : "") + String.format("￥%.2f", amount))
                .setCancelText("取消")
                .setConfirmText("确认")
                .setListener(new AlertDialogBuilder.OnButtonClickListener() {
                    @Override
                    public void ButtonClick(AlertDialogBuilder.ButtonType which, AlertDialogBuilder dialog) {
                        // Only the right button calls onConfirm. Any other button, or a null
                        // listener, does nothing here.
                        if (which == AlertDialogBuilder.ButtonType.BUTTONRIGHT && listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
    }

    public void show() {
        builder.show();
    }

    public void dismiss() {
        builder.dismiss();
    }
}
