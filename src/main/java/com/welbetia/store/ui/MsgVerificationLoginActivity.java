/*
 * Runs login by phone number and SMS code. onCreate wires the back button, the phone and code
 * fields, a send-code button view placed into a frame layout, and the login button. Typing in the
 * phone field turns the send-code button on or off. Tapping login checks both fields, shows a
 * progress HUD and asks UserAccount to log in. reloadWith reads the account's login state to
 * either close the screen or show an error, and an "actName" intent extra can recolor the title
 * bar.
 */
package com.welbetia.store.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.welbetia.store.R;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.ui.view.VerificationCodeButtonView;
import com.welbetia.store.utility.MapHelper;
import com.welbetia.store.utility.StringHelper;

import java.util.Map;

import org.lcsky.SVProgressHUD;

/**
 * Screen for logging in with a phone number and an SMS code. The login result does not come back
 * from the click handler; it arrives later through reloadWith.
 */
public class MsgVerificationLoginActivity extends BaseActivity {
    private EditText mPhoneEditText;
    private EditText mCodeEditText;
    private VerificationCodeButtonView mVerificationCodeButtonView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_verification);
        ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPhoneEditText = (EditText)findViewById(R.id.msgPhoneEdittext);
        mCodeEditText = (EditText)findViewById(R.id.verificationCodeEdittext);
        FrameLayout mVerificationCodeFrameLayout = (FrameLayout)findViewById(R.id.sendVerificationCodeFrameLayout);
        // The send-code button view gets the phone field and the string "login". Its own root view
        // is then added into the frame layout on the next line, so that view only appears on
        // screen after the addView call.
        mVerificationCodeButtonView = new VerificationCodeButtonView(this,mVerificationCodeFrameLayout,mPhoneEditText,"login");
        mVerificationCodeFrameLayout.addView(mVerificationCodeButtonView.mView);
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only when the phone text is exactly 11 characters
                // long and getTime() reports 30. Any other length, for example 10 or 12, disables
                // it and dims it to half opacity. The check runs after every edit, so deleting one
                // digit from an 11-digit number disables it again.
                if(s.length() ==11 && mVerificationCodeButtonView.getTime() == 30) {
                    mVerificationCodeButtonView.mSendCodeButton.setEnabled(true);
                    mVerificationCodeButtonView.mSendCodeButton.setAlpha(1.0f);
                }else{
                    mVerificationCodeButtonView.mSendCodeButton.setEnabled(false);
                    mVerificationCodeButtonView.mSendCodeButton.setAlpha(0.5f);
                }
            }
        });
        Button mVerificationAndRegisterButton = (Button)findViewById(R.id.msgVerificationAndRegisterButton);
        mVerificationAndRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when both fields are non-empty. The progress HUD shown
                // here is dismissed in reloadWith on both success and failure.
                if(checkEditIsEmpty()){
                    SVProgressHUD.showInView(MsgVerificationLoginActivity.this,getResources().getString(R.string.login_working), true);
                    UserAccount.currentAccount().loginWithPhone( mPhoneEditText.getText().toString(),
                            mCodeEditText.getText().toString());
                }
            }
        });
        setTitleViewBg();
    }
    /**
     * Returns true only when both fields hold text, so a true result lets the login request go
     * out. The phone field is checked first: if both are empty, only the phone-empty toast is
     * shown.
     */
    private boolean checkEditIsEmpty(){
        boolean result  = false;
        if(mPhoneEditText.getText().length() == 0){
            Toast.makeText(this, StringHelper.ls(R.string.error_phone_empty),Toast.LENGTH_LONG).show();
        }else if(mCodeEditText.getText().length() == 0){
            Toast.makeText(this,StringHelper.ls(R.string.error_code_empty),Toast.LENGTH_LONG).show();
        }else {
            result = true;
        }
        return result;
    }
    private void setTitleViewBg(){
        // A missing extra gives null and leaves the layout's default background. Only the exact
        // value "dorm" switches the title bar to the dorm color.
        String actName =  getIntent().getStringExtra("actName");
        if(actName != null && "dorm".equals(actName)){
            findViewById(R.id.titleView)
                    .setBackgroundColor(getResources()
                            .getColor(R.color.dorm_main_color));
        }
    }
    /**
     * Nothing happens on reload for this screen; only reloadWith reacts to results.
     */
    @Override
    public void reload() {

    }

    @Override
    public void reloadWith(Object data) {
        // Success is decided by the account's login state, not by the data argument. On success
        // the screen closes after the toast.
        if (UserAccount.currentAccount().isLogin()) {
            SVProgressHUD.dismiss(this);
            Toast.makeText(this, getResources().getString(R.string.login_succeed), Toast.LENGTH_LONG).show();
            finish();
        } else {
            SVProgressHUD.dismiss(this);
            // A server message is shown when data is a Map whose "msg" entry MapHelper.hasString
            // accepts. Any other data, including null, falls back to the generic login-failed
            // text.
            if (data != null && data instanceof Map && MapHelper.hasString((Map) data, "msg")) {
                String msg = (String) ((Map) data).get("msg");
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.login_failed), Toast.LENGTH_LONG).show();
            }
        }
    }
}
