/*
 * Checks the SMS code entered for an order placed without login. It posts the contact's phone and
 * the code to user/verify_code/check; on success it closes the verification dialog and creates the
 * order.
 */
package unnamed;

import com.welbetia.store.ui.activity.ElemeConfirmOrderActivity;
import com.welbetia.store.ui.view.custom.PhoneVertificationDialog;

import java.util.HashMap;

/**
 * 未登录下单：短信验证码校验通过后关闭对话框并下单；验证码不对时提示服务器的消息。
 */
public class ConfirmOrderVerifyListener implements PhoneVertificationDialog.OnVerifyListener {
    private ElemeConfirmOrderActivity activity;

    public ConfirmOrderVerifyListener(ElemeConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerify(String code) {
        HashMap<String, String> params = ApiClient.baseParams();
        // The phone comes from the contact on the screen, so a contact must be set before the
        // dialog verifies.
        params.put("phone", ElemeConfirmOrderActivity.getContact(activity).getPhone());
        params.put("verification_code", code);
        // Only onSuccess is overridden. Errors go to the base RequestCallback handling, and no
        // order is created.
        ApiClient.post("user/verify_code/check", BaseResult.class, params, new RequestCallback<BaseResult>(activity) {
            @Override
            protected void onSuccess(BaseResult result) {
                ElemeConfirmOrderActivity.getVerificationDialog(activity).dismiss();
                ElemeConfirmOrderActivity.createOrder(activity);
            }
        });
    }
}
