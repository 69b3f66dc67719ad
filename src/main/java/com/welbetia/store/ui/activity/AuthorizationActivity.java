/*
 * One-step screen that posts the user's consent to creditcard/authorize and reports success to the
 * opening screen through the activity result.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welbetia.store.R;

import unnamed.ApiClient;
import unnamed.ApiRequest;
import unnamed.BaseResult;
import unnamed.RequestCallback;
import unnamed.RequestError;

/**
 * 提升额度的授权步骤：同意授权查询信用信息。
 */
public class AuthorizationActivity extends BaseActivity implements View.OnClickListener {

    /* 返回后提升额度页重新查询步骤状态 */
    public static void start(Activity activity) {
        // Opened for a result with AscendingLimitActivity.REQUEST_AUTH. If the user backs out
        // without submitting, the caller gets the platform default, RESULT_CANCELED.
        activity.startActivityForResult(new Intent(activity, AuthorizationActivity.class), AscendingLimitActivity.REQUEST_AUTH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        findView(R.id.btn_authorize_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // No id check is needed, because only the submit button has this listener. The loading
        // dialog is hidden first on both outcomes.
        showLoading(R.string.submitting);
        ApiClient.request(2064, ApiRequest.create(ApiClient.baseParams(), "creditcard/authorize", ApiRequest.POST), BaseResult.class,
                new RequestCallback<BaseResult>(this) {
                    @Override
                    protected void onSuccess(BaseResult result) {
                        hideLoading();
                        // RESULT_OK is set before finish so that it reaches the caller.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void onError(RequestError error) {
                        hideLoading();
                        // Once the dialog is hidden, error reporting is left to RequestCallback's
                        // own onError.
                        super.onError(error);
                    }
                });
    }
}
