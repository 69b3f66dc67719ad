package unnamed;

import com.welbetia.store.ui.activity.StoreConfirmOrderActivity;
import com.welbetia.store.ui.view.custom.PhoneVertificationDialog;

/**
 * 未登录下单：手机验证码填好后，重新加载价格，加载完成即提交订单
 */
public class VerifyCodeListener implements PhoneVertificationDialog.OnVerifyListener {
    private StoreConfirmOrderActivity activity;

    public VerifyCodeListener(StoreConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerify(String code) {
        StoreConfirmOrderActivity.getPhoneDialog(activity).dismiss();
        StoreConfirmOrderActivity.setSubmitAfterLoad(activity, true);
        StoreConfirmOrderActivity.getPresenter(activity).loadOrderPrice(StoreConfirmOrderActivity.getShopInfo(activity).getId());
    }
}
