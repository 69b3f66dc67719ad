/*
 * Handles every button of the bind dialog the same way. It dismisses the activity's dialog and
 * then shows a fixed toast; which button was pressed is ignored.
 */
package unnamed;

import com.welbetia.store.ui.activity.BoxCheckOutSucceedActivity;

/**
 * 绑定微信对话框的“立即绑定”：微信不可用，只提示。
 */
public class DialogButtonListener implements AlertDialogBuilder.OnButtonClickListener {
    private BoxCheckOutSucceedActivity activity;

    public DialogButtonListener(BoxCheckOutSucceedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ButtonClick(AlertDialogBuilder.ButtonType which, AlertDialogBuilder dialog) {
        BoxCheckOutSucceedActivity.getDialog(activity).dismiss();
        ToastUtil.show(activity, "未安装微信");
    }
}
