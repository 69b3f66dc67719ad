package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welbetia.store.R;

import unnamed.ApiClient;
import unnamed.ApiParams;
import unnamed.ApiRequest;
import unnamed.BaseResult;
import unnamed.RequestCallback;
import unnamed.RequestError;
import unnamed.ToastUtil;

/**
 * 重设钱包支付密码：输入两次 6 位数字的新密码后提交。
 */
public class ForgetPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText passwordEdit;
    private EditText confirmEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pay_password);
        passwordEdit = (EditText) findView(R.id.et_pay_password);
        confirmEdit = (EditText) findView(R.id.et_pay_password_confirm);
        findView(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String password = passwordEdit.getText().toString();
        if (!password.matches("[0-9]{6}")) {
            showMessage("请输入6位数字支付密码");
        } else if (!password.equals(confirmEdit.getText().toString())) {
            showMessage("两次输入的密码不一致");
        } else {
            showLoading(R.string.submitting);
            ApiClient.request(2034, ApiRequest.create(ApiParams.updatePayPassword("", password),
                    "creditcard/account/pay_password/update", 1), BaseResult.class,
                    new RequestCallback<BaseResult>(this) {
                        @Override
                        protected void onSuccess(BaseResult result) {
                            hideLoading();
                            ToastUtil.show(ForgetPayPasswordActivity.this, "支付密码已重设");
                            finish();
                        }

                        @Override
                        protected void onError(RequestError error) {
                            hideLoading();
                            super.onError(error);
                        }
                    });
        }
    }
}
