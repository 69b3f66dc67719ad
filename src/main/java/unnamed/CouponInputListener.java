/*
 * Button handler for the coupon code input dialog.
 */
package unnamed;

import com.welbetia.store.model.good.Coupon;
import com.welbetia.store.ui.activity.DormConfirmOrderActivity;

import java.util.HashMap;

/**
 * 输入券号对话框的按钮：点“好的”且填了券号时使用这张券。
 */
public class CouponInputListener implements AlertDialogBuilder.OnButtonClickListener {
    private DormConfirmOrderActivity activity;

    public CouponInputListener(DormConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ButtonClick(AlertDialogBuilder.ButtonType which, AlertDialogBuilder dialog) {
        // Closes on every button before the text is read.
        dialog.dismiss();
        // Null input becomes empty and spaces are trimmed, so a blank entry is ignored.
        String code = dialog.getInputText() == null ? "" : dialog.getInputText().trim();
        if (which == AlertDialogBuilder.ButtonType.BUTTONRIGHT && code.length() > 0) {
            // The Coupon is built from a map whose only entry is the code, then handed to the
            // activity to apply.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("code", code);
            DormConfirmOrderActivity.useCoupon(activity, new Coupon(map));
        }
    }
}
