package unnamed;

import com.welbetia.store.ui.activity.ElemeConfirmOrderActivity;
import com.welbetia.store.ui.view.custom.PhoneVertificationDialog;

/**
 * 未登录下单：填好短信验证码后关闭对话框并下单。
 */
public class ConfirmOrderVerifyListener implements PhoneVertificationDialog.OnVerifyListener {
    private ElemeConfirmOrderActivity activity;

    public ConfirmOrderVerifyListener(ElemeConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerify(String code) {
        ElemeConfirmOrderActivity.getVerificationDialog(activity).dismiss();
        ElemeConfirmOrderActivity.createOrder(activity);
    }
}
