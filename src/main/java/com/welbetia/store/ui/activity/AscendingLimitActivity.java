/*
 * Shows the credit limit and three steps toward raising it: credit rule verification,
 * authorization and emergency contact. onCreate requests the auth status. Its callback stores the
 * result through setAuthStatus and calls refreshButtons, which marks each finished step completed
 * and unclickable. The ascend button is enabled only once all three are done. Returning from the
 * rule web page, the only screen started for result here, requests the status again.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.utility.StringHelper;
import unnamed.SessionManager;
import com.welbetia.store.Const;
import unnamed.ApiClient;
import unnamed.ApiParams;
import unnamed.ApiRequest;
import unnamed.AuthStatusResult;
import unnamed.BaseResult;
import unnamed.AuthStatusCallback;
import unnamed.AscensionLineCallback;

public class AscendingLimitActivity extends BaseActivity implements View.OnClickListener {
    private TextView limitView;
    private Button ruleButton;
    private Button authButton;
    private Button contactButton;
    private Button lineButton;
    /**
     * Request code for the rule web page, opened for result so its return refreshes the status.
     */
    final static public int REQUEST_WEBVIEW = 1;
    final static public int REQUEST_AUTH = 2;
    /**
     * Null until the status callback sets it; refreshButtons reads it without a null check, so it
     * may run only after that.
     */
    private AuthStatusResult.AuthStatus authStatus;

    // Accessors used by the auth status callback.
    public static AuthStatusResult.AuthStatus setAuthStatus(AscendingLimitActivity activity, AuthStatusResult.AuthStatus authStatus) {
        activity.authStatus = authStatus;
        return authStatus;
    }

    public static void refreshButtons(AscendingLimitActivity activity) {
        activity.refreshButtons();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AscendingLimitActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ascending_limit);
        initViews();
        bindListeners();
        requestAuthStatus();

    }

    private void initViews() {
        limitView = (TextView) findView(R.id.tv_limit);
        ruleButton = (Button) findView(R.id.btn_credit_rule);
        authButton = (Button) findView(R.id.btn_authorize);
        contactButton = (Button) findView(R.id.btn_emergency_contact);
        lineButton = (Button) findView(R.id.btn_ascend_limit);
        // Reads the limit from the session account, which must already have credit info when this
        // screen opens.
        limitView.setText(String.format(StringHelper.ls(R.string.amount_format), SessionManager.getInstance().account.getCreditInfo().getCreditLimit()));
    }

    private void bindListeners() {
        this.ruleButton.setOnClickListener(this);
        this.authButton.setOnClickListener(this);
        this.contactButton.setOnClickListener(this);
        this.lineButton.setOnClickListener(this);
    }

    /**
     * Each step button is either greyed out with dark text, the completed label and no clicks, or
     * restored to the normal background with a go-verify or go-fill label and clicks on.
     */
    private void refreshButtons() {
        if (this.authStatus.isVerified() == true) {
            this.ruleButton.setBackgroundColor(this.getResources().getColor(R.color.button_disabled));
            this.ruleButton.setTextColor(this.getResources().getColor(R.color.text_dark));
            this.ruleButton.setText(R.string.completed);
            this.ruleButton.setClickable(false);
        } else {
            this.ruleButton.setBackgroundResource(R.drawable.bg_button);
            this.ruleButton.setText(R.string.go_verify);
            this.ruleButton.setClickable(true);
        }

        if (this.authStatus.isAuthorized() == true) {
            this.authButton.setBackgroundColor(this.getResources().getColor(R.color.button_disabled));
            this.authButton.setTextColor(this.getResources().getColor(R.color.text_dark));
            this.authButton.setText(R.string.completed);
            this.authButton.setClickable(false);
        } else {
            this.authButton.setBackgroundResource(R.drawable.bg_button);
            this.authButton.setText(R.string.go_verify);
            this.authButton.setClickable(true);
        }

        if (this.authStatus.isContactAdded() == true) {
            this.contactButton.setBackgroundColor(this.getResources().getColor(R.color.button_disabled));
            this.contactButton.setTextColor(this.getResources().getColor(R.color.text_dark));
            this.contactButton.setText(R.string.completed);
            this.contactButton.setClickable(false);
        } else {
            this.contactButton.setBackgroundResource(R.drawable.bg_button);
            this.contactButton.setText(R.string.go_fill);
            this.contactButton.setClickable(true);
        }
        
        // Ascending is enabled only when none of the three step buttons is clickable. For example,
        // verified and authorized but no contact leaves it disabled.
        boolean enableble = ruleButton.isClickable() || authButton.isClickable() || contactButton.isClickable() ? false : true;
        lineButton.setEnabled(enableble);
    }

    private void requestAuthStatus() {
        // Sent without a loading indicator, from onCreate and after every activity result.
        ApiClient.request(2063, ApiRequest.create(ApiParams.common(), "creditcard/auth_status", ApiRequest.GET), AuthStatusResult.class, new AuthStatusCallback(this));
    }

    private void requestAscensionLine() {
        // Shows the submitting indicator, then posts the limit-increase request to
        // AscensionLineCallback.
        this.showLoading(R.string.submitting);
        ApiClient.request(2066, ApiRequest.create(ApiParams.common(), "creditcard/ascension_line", ApiRequest.POST), BaseResult.class, new AscensionLineCallback(this));
    }

    @Override
    public void onClick(View v) {
        // The rule page opens for result so its return triggers a status refresh, while
        // authorization and contact open without one.
        if (v.getId() == R.id.btn_credit_rule) {
            Bundle bundle = new Bundle();
            bundle.putString("url", Const.CREDIT_RULE_URL);
            bundle.putString("title", getResources().getString(R.string.credit_rule_title));
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_WEBVIEW);
        } else if (v.getId() == R.id.btn_authorize) {
            AuthorizationActivity.start(this);
        } else if (v.getId() == R.id.btn_emergency_contact) {
            WriteEmergencyContactActivity.start(this);
        } else if (v.getId() == R.id.btn_ascend_limit) {
            this.requestAscensionLine();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests the status again whatever the request or result code.
        this.requestAuthStatus();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailure(Object e) {
    }
}
