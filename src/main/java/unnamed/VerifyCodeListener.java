/*
 * Signs the user in with the typed phone number and the entered code, then waits for the
 * account-changed notification. When it arrives, the listener unregisters itself. If the user is
 * still logged out, the message from the data map is shown. Otherwise the phone dialog closes, the
 * screen is flagged to submit once loading ends, and the order price is reloaded for the shop.
 */
package unnamed;

import com.welbetia.store.ui.activity.StoreConfirmOrderActivity;
import com.welbetia.store.ui.view.custom.PhoneVertificationDialog;
import com.welbetia.store.utility.NotificationCenter;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 未登录下单：用手机号和填好的验证码登录，登录成功后重新加载价格，加载完成即提交订单
 */
public class VerifyCodeListener implements PhoneVertificationDialog.OnVerifyListener, Observer {
    private StoreConfirmOrderActivity activity;

    public VerifyCodeListener(StoreConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerify(String code) {
        // Registering before the login call means a notification posted during that call still
        // reaches this listener.
        NotificationCenter.defaultCenter().addObserver("kAccountChanged", this);
        // The phone number is read from the screen's edit field and trimmed of surrounding spaces.
        SessionManager.getInstance().loginWithPhone(StoreConfirmOrderActivity.getPhoneEdit(activity).getText().toString().trim(), code);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Unregistering on every outcome means a failed attempt needs another onVerify before the
        // listener hears again.
        NotificationCenter.defaultCenter().removeObserver("kAccountChanged", this);
        if (!SessionManager.getInstance().isLoggedIn()) {
            // data must be a Map with a string under msg; anything else throws ClassCastException.
            ToastUtil.show(activity, (String) ((Map<?, ?>) data).get("msg"));
            return;
        }
        StoreConfirmOrderActivity.getPhoneDialog(activity).dismiss();
        // Set before the price load starts, so the flag is already in place when loading
        // completes.
        StoreConfirmOrderActivity.setSubmitAfterLoad(activity, true);
        StoreConfirmOrderActivity.getPresenter(activity).loadOrderPrice(StoreConfirmOrderActivity.getShopInfo(activity).getId());
    }
}
