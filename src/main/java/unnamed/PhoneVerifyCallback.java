/*
 * Connects the verification dialog to the confirm-order activity: when the dialog reports an
 * entered code, it passes the code unchanged to DormConfirmOrderActivity.validatePhoneCode for the
 * stored activity.
 */
package unnamed;

import com.welbetia.store.ui.activity.DormConfirmOrderActivity;
import com.welbetia.store.ui.view.custom.PhoneVertificationDialog;

/**
 * 未登录下单时，短信验证码填好后交给页面校验。
 */
public class PhoneVerifyCallback implements PhoneVertificationDialog.OnVerifyListener {
    private DormConfirmOrderActivity activity;

    public PhoneVerifyCallback(DormConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerify(String code) {
        DormConfirmOrderActivity.validatePhoneCode(activity, code);
    }
}
