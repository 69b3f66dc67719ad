/*
 * Wires the phone field to a verification-code sender view and validates the form on confirm.
 * Phone, code and password are checked in that order, and only the first empty one is reported. A
 * filled form shows a loading dialog and posts the phone, code and hashed password to
 * user/password/reset, and the dialog is dismissed on both success and error.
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

import unnamed.ApiClient;
import unnamed.BaseResult;
import unnamed.HashUtil;
import unnamed.LoadingDialog;
import unnamed.PhoneTextWatcher;
import unnamed.RequestCallback;
import unnamed.RequestError;
import unnamed.ToastUtil;

/**
 * Resets the password with the phone (passed in by the login screen), an SMS code and the new
 * password; success opens RetrievePwdSuccessActivity. Update and reload do nothing.
 */
public class SetNewPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText pswEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);
        phoneEdit = (EditText) findViewById(R.id.phone_edit_text);
        codeEdit = (EditText) findViewById(R.id.verificationCodeEdittext);
        pswEdit = (EditText) findViewById(R.id.psw_edit_text);
        phoneEdit.setText(getIntent().getStringExtra("phone"));
        FrameLayout container = (FrameLayout) findViewById(R.id.sendVerificationCodeFrameLayout);
        // The sender gets the phone field and the "reset" string, and PhoneTextWatcher forwards
        // every phone edit to it.
        VerificationCodeButtonView sender = new VerificationCodeButtonView(this, container, phoneEdit, "reset");
        container.addView(sender.view);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(sender));
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only emptiness is checked here; the format is not validated before sending.
        if (phoneEdit.getText().length() == 0) {
            ToastUtil.show(this, R.string.error_phone_empty);
        } else if (codeEdit.getText().length() == 0) {
            ToastUtil.show(this, R.string.error_code_empty);
        } else if (pswEdit.getText().length() == 0) {
            ToastUtil.show(this, R.string.error_user_pwd_empty);
        } else {
            LoadingDialog.show(this, "", true);
            HashMap<String, String> params = ApiClient.baseParams();
            params.put("phone", phoneEdit.getText().toString());
            params.put("verification_code", codeEdit.getText().toString());
            // Only HashUtil.hash of the typed password goes into the request.
            params.put("password", HashUtil.hash(pswEdit.getText().toString()));
            ApiClient.post("user/password/reset", BaseResult.class, params, new RequestCallback<BaseResult>(this) {
                @Override
                protected void onSuccess(BaseResult result) {
                    LoadingDialog.dismiss(SetNewPwdActivity.this);
                    startActivity(new Intent(SetNewPwdActivity.this, RetrievePwdSuccessActivity.class));
                    // Finishing drops this screen from the back stack, so pressing back on the
                    // success screen does not return here.
                    finish();
                }

                @Override
                protected void onError(RequestError error) {
                    LoadingDialog.dismiss(SetNewPwdActivity.this);
                    // After the dialog is closed, RequestCallback's default error handling runs.
                    super.onError(error);
                }
            });
        }
    }

    @Override
    public final void onUpdate(Object data) {

    }

    @Override
    public final void onReload() {

    }
}
