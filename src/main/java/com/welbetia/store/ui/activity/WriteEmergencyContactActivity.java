/*
 * Collects an emergency contact for the credit limit raise and posts it. A success returns
 * RESULT_OK under the request code set by start(); an error hides loading and falls back to the
 * shared error handling.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welbetia.store.R;

import java.util.HashMap;

import unnamed.ApiClient;
import unnamed.ApiRequest;
import unnamed.BaseResult;
import unnamed.RequestCallback;
import unnamed.RequestError;

/**
 * 提升额度的紧急联系人：姓名、手机号与关系。
 */
public class WriteEmergencyContactActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText relationEdit;

    /* 返回后提升额度页重新查询步骤状态 */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, WriteEmergencyContactActivity.class), AscendingLimitActivity.REQUEST_AUTH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_emergency_contact);
        nameEdit = (EditText) findView(R.id.et_contact_name);
        phoneEdit = (EditText) findView(R.id.et_contact_phone);
        relationEdit = (EditText) findView(R.id.et_contact_relation);
        findView(R.id.btn_contact_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Name and relation are checked before the phone, so when several fields are bad only the
        // empty-field message shows; blank input counts as empty after trimming.
        if (nameEdit.getText().toString().trim().length() == 0 || relationEdit.getText().toString().trim().length() == 0) {
            showMessage(R.string.emergency_contact_empty);
            return;
        }
        // The phone is checked only by its trimmed length of 11, and the message reuses the
        // phone-binding error text.
        if (phoneEdit.getText().toString().trim().length() != 11) {
            showMessage(R.string.phone_bound_phone_error);
            return;
        }
        showLoading(R.string.submitting);
        HashMap<String, String> params = ApiClient.baseParams();
        // All three values are sent trimmed, the same way they were checked.
        params.put("name", nameEdit.getText().toString().trim());
        params.put("phone", phoneEdit.getText().toString().trim());
        params.put("relation", relationEdit.getText().toString().trim());
        ApiClient.request(2065, ApiRequest.create(params, "creditcard/emergency_contact", ApiRequest.POST), BaseResult.class,
                new RequestCallback<BaseResult>(this) {
                    @Override
                    protected void onSuccess(BaseResult result) {
                        hideLoading();
                        // No data goes back; RESULT_OK alone tells the opener the contact was
                        // saved.
                        setResult(RESULT_OK);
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
