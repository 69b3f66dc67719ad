/*
 * Shows the "wallet not opened" page and sends the user on from it. The "spandLoginOrSpand" extra
 * chooses the picture and the button label, and WalletOpenClickListener handles the button.
 * onActivityResult goes on from two results. After request code 1 returns OK, a user with no phone
 * is sent to phone binding. A user with a phone goes to WalletActivity if the cached status says
 * the wallet is opened, or to an account-info request if not. After a successful phone binding
 * (request code 2), the apply-to-open page is started.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.welbetia.store.AppDelegate;
import com.welbetia.store.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiClient;
import com.welbetia.store.utility.JsonHelper;
import unnamed.LoadingDialog;
import unnamed.SpendAccount;
import unnamed.SpendAccountInfo;
import unnamed.SpendAccountInfoCallback;
import unnamed.SessionManager;
import unnamed.WalletOpenClickListener;

/**
 * 钱包未开通页
 */
public class WalletNotOpenActivity extends BaseActivity {

    /**
     * Raw value of the "spandLoginOrSpand" extra. It may be null when the extra is absent.
     */
    private String loginState;

    /**
     * Matches the literal 2 checked in onActivityResult for the phone-binding result.
     */
    private final int phoneBoundRequestCode = 2;

    /**
     * Static getter that lets code outside this class read the login state of a given instance.
     */
    public static String getLoginState(WalletNotOpenActivity activity) {
        return activity.loginState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginState = getIntent().getStringExtra("spandLoginOrSpand");
        setContentView(R.layout.activity_wallet_not_open);

        // 初始化按钮和图片
        Button button = (Button) findViewById(R.id.btn_toOpen);
        ImageView imageView = (ImageView) findViewById(R.id.iv_content);
        // Only "spandLogin" picks the not-logged-in picture. Any other value, including null,
        // picks the unavailable picture.
        int imgId = "spandLogin".equals(loginState) ? R.drawable.img_spending_notloggedin
                : R.drawable.img_spending_unavailable;
        imageView.setImageResource(imgId);
        // Only "spandSpand" shows the apply-to-open label. Any other value shows the log-in label,
        // so a null state pairs the unavailable picture with the log-in label.
        button.setText("spandSpand".equals(loginState) ? R.string.apply_open : //
                R.string.immediately_login);
        button.setOnClickListener(new WalletOpenClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for code 1 does anything. Cancelling leaves the user on this page.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Treats both a null phone and an empty phone as not bound.
                if (SessionManager.getInstance().account.userInfo.phone == null //
                        || "".equals(SessionManager.getInstance().account.userInfo.phone)) { // 手机未绑定,要去绑定并申请开通
                    startActivityForResult(new Intent(WalletNotOpenActivity.this, //
                            PhoneBoundActivity.class), phoneBoundRequestCode);
                } else { // 已绑定手机
                    boolean spendOpened = isSpendOpened();
                    if (spendOpened) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isSpend", true);
                        startActivity(new Intent(WalletNotOpenActivity.this, //
                                WalletActivity.class).putExtras(bundle));
                        // Closes this page so that going back from the wallet skips it.
                        finish(); // 关闭当前页面
                    } else { // 没有开通去查询帐户信息
                        requestAccountInfo();
                    }
                }
            }
        } else if (requestCode == 2) { // 手机绑定返回
            // Starts the apply page only when the result carries is_bound_success=true. A missing
            // intent or a false flag leaves the page as it is.
            if (data != null && data.getBooleanExtra("is_bound_success", false)) {
                // 绑定成功后跳转到申请开通页面
                startActivity(new Intent(WalletNotOpenActivity.this, WalletApplyOpenActivity.class));
            }
        }
    }

    /**
     * Reads the "spend_open_status" preference as a JSON object keyed by user uuid. It looks up
     * the current uuid as a string, so uuid 42 reads key "42". The stored value is parsed as an
     * int and mapped with OpenStatus.fromCode. The result is true only for the opened status. A
     * missing entry, bad JSON or a non-numeric value all give false, and the last two are only
     * logged.
     */
    private static boolean isSpendOpened() {
        boolean spendOpened = false; // 是否已开通钱包,默认是false
        SharedPreferences sp = AppDelegate.getPreferences();
        String spstring = sp.getString("spend_open_status", null);
        if (spstring != null) {
            try {
                Object object = JsonHelper.toMap(new JSONObject(spstring)).get("" + SessionManager.getInstance()._string_uuid);
                if (object != null) {
                    SpendAccount.OpenStatus status = SpendAccount.OpenStatus.fromCode(Integer.parseInt(object.toString()));
                    if (SpendAccount.OpenStatus.opened == status) spendOpened = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return spendOpened;
    }

    @Override
    public final void onInitView() {

    }

    @Override
    public final void onEventReceived(Object event) {

    }

    /**
     * 请求帐户信息
     */
    public final void requestAccountInfo() {
        LoadingDialog.show(this, "获取白花花账户信息中...", true);
        apiClient = ApiClient.getInstance();
        ApiClient.request("credit_pay/account_info", SpendAccountInfo.class, ApiClient.defaultParams(),
                new SpendAccountInfoCallback(this));
    }

}
