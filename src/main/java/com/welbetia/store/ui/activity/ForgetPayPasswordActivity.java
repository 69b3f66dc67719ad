/*
 * Resets the wallet pay password. The phone field drives a verification code button that sends a
 * code for "pay_password", and submit checks the new password locally before posting it with the
 * typed code. A success shows a toast and closes the screen; an error hides the loading state and
 * falls back to the shared request error handling.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welbetia.store.R;
import com.welbetia.store.ui.view.VerificationCodeButtonView;

import java.util.HashMap;

import unnamed.PhoneTextWatcher;
import unnamed.ApiClient;
import unnamed.ApiParams;
import unnamed.ApiRequest;
import unnamed.BaseResult;
import unnamed.RequestCallback;
import unnamed.RequestError;
import unnamed.ToastUtil;

/**
 * 重设钱包支付密码：绑定手机收到的验证码和两次输入的 6 位数字新密码一起提交。
 */
public class ForgetPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText passwordEdit;
    private EditText confirmEdit;
    private EditText codeEdit;
    private VerificationCodeButtonView codeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pay_password);
        passwordEdit = (EditText) findView(R.id.et_pay_password);
        confirmEdit = (EditText) findView(R.id.et_pay_password_confirm);
        codeEdit = (EditText) findView(R.id.et_code);
        FrameLayout container = (FrameLayout) findView(R.id.fl_code_container);
        EditText phoneEdit = (EditText) findView(R.id.et_phone);
        // The button gets the phone field to read the number from; the watcher below passes each
        // phone edit on to the same button.
        codeButton = new VerificationCodeButtonView(this, container, phoneEdit, "pay_password");
        container.addView(codeButton.view);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(codeButton));
        findView(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String password = passwordEdit.getText().toString();
        // matches() tests the whole string, so only exactly six digits pass. "123456" passes,
        // while "12345", "1234567" or "12a456" are rejected before the match with the confirm
        // field is checked.
        if (!password.matches("[0-9]{6}")) {
            showMessage("请输入6位数字支付密码");
        } else if (!password.equals(confirmEdit.getText().toString())) {
            showMessage("两次输入的密码不一致");
        } else {
            showLoading(R.string.submitting);
            // The password is sent as typed, untrimmed; the verification code is trimmed and added
            // to the same map under "verification_code".
            HashMap<String, String> params = ApiParams.updatePayPassword("", password);
            params.put("verification_code", codeEdit.getText().toString().trim());
            ApiClient.request(2034, ApiRequest.create(params, "creditcard/account/pay_password/update", ApiRequest.POST), BaseResult.class,
                    new RequestCallback<BaseResult>(this) {
                        @Override
                        protected void onSuccess(BaseResult result) {
                            hideLoading();
                            ToastUtil.show(ForgetPayPasswordActivity.this, "支付密码已重设");
                            finish();
                        }

                        @Override
                        protected void onError(RequestError error) {
                            // Loading is hidden before delegating to the base error handling, so
                            // the loading state ends on failure as well.
                            hideLoading();
                            super.onError(error);
                        }
                    });
        }
    }
}
