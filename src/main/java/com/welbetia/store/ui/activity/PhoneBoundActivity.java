/*
 * Binds a phone number to the signed-in account. The phone field feeds a verification code button
 * for "bind", and submit checks the inputs before posting phone and code. On success the session
 * account takes the new phone, and the screen returns RESULT_OK with "is_bound_success" set to
 * true.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welbetia.store.R;
import com.welbetia.store.ui.view.VerificationCodeButtonView;

import java.util.HashMap;

import unnamed.PhoneTextWatcher;
import unnamed.ApiClient;
import unnamed.ApiRequest;
import unnamed.BaseResult;
import unnamed.RequestCallback;
import unnamed.RequestError;
import unnamed.SessionManager;

/**
 * 绑定手机：输入手机号和短信验证码，绑定成功后返回 is_bound_success。
 */
public class PhoneBoundActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private VerificationCodeButtonView codeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bound);
        phoneEdit = (EditText) findView(R.id.et_phone);
        codeEdit = (EditText) findView(R.id.et_code);
        FrameLayout container = (FrameLayout) findView(R.id.fl_code_container);
        codeButton = new VerificationCodeButtonView(this, container, phoneEdit, "bind");
        container.addView(codeButton.view);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(codeButton));
        findView(R.id.btn_bind).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String phone = phoneEdit.getText().toString().trim();
        // Only the trimmed length is checked, so any 11 characters pass this step, digits or not.
        if (phone.length() != 11) {
            showMessage(R.string.phone_bound_phone_error);
            return;
        }
        // The code must be non-empty after trimming; its content is not checked here.
        if (codeEdit.getText().toString().trim().length() == 0) {
            showMessage(R.string.phone_bound_code_empty);
            return;
        }
        showLoading(R.string.submitting);
        HashMap<String, String> params = ApiClient.baseParams();
        params.put("phone", phone);
        params.put("code", codeEdit.getText().toString().trim());
        ApiClient.request(2070, ApiRequest.create(params, "user/phone/bind", ApiRequest.POST), BaseResult.class,
                new RequestCallback<BaseResult>(this) {
                    @Override
                    protected void onSuccess(BaseResult result) {
                        hideLoading();
                        // Uses the same trimmed phone that was sent, captured as final, so the
                        // local account holds the number that went to the request.
                        SessionManager.getInstance().account.setPhone(phone);
                        setResult(RESULT_OK, new Intent().putExtra("is_bound_success", true));
                        finish();
                    }

                    @Override
                    protected void onError(RequestError error) {
                        // The loading state is hidden before the base error handling runs, on
                        // every failure.
                        hideLoading();
                        super.onError(error);
                    }
                });
    }
}
