/*
 * Collects a user name, email, password and repeated password, checks them locally, then asks the
 * current UserAccount to register while a progress overlay is shown. The outcome arrives later
 * through reloadWith, which dismisses the overlay and either shows a success message and closes
 * the screen, or shows the server's message or a generic failure.
 */
package com.welbetia.store.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.welbetia.store.R;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.utility.MapHelper;

import java.util.Map;

import org.lcsky.SVProgressHUD;

/**
 * Registration screen; the account's reloadWith callback reports the outcome of the request
 * sent from register().
 */
public class RegisterActivity extends BaseActivity {
    private EditText mNameText;
    private EditText mPswText;
    private EditText mEmailText;
    private EditText mVerifyText;

    @Override
    public void reload() {

    }

    @Override
    public void reloadWith(Object obj) {
        // Success is judged by the shared account's login state rather than by obj, so
        // registration counts as done only if the account is logged in by the time this callback
        // runs.
        if (UserAccount.currentAccount().isLogin()) {
            // The overlay shown in register() is dismissed on both paths before any toast appears.
            SVProgressHUD.dismiss(this);
            Toast.makeText(this,getResources().getString(R.string.register_succeed),Toast.LENGTH_LONG).show();
            finish();
        } else {
            SVProgressHUD.dismiss(this);
            // A reply map for which MapHelper.hasString finds a "msg" entry supplies the failure
            // text; any other obj, including null, falls back to the register_failed string.
            if ((obj instanceof Map) && MapHelper.hasString((Map)obj,"msg")) {
                String msg = (String) ((Map)obj).get("msg");
                Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this,getResources().getString(R.string.register_failed),Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button registerButton = (Button)findViewById(R.id.btn_register);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        // The fields are looked up after the listeners are set; the click handlers only read them
        // once the user taps, which happens after onCreate has returned.
        mPswText = (EditText)findViewById(R.id.psw_edit_text);
        mNameText = (EditText)findViewById(R.id.name_edit_text);
        mEmailText = (EditText)findViewById(R.id.email_edit_text);
        mVerifyText = (EditText)findViewById(R.id.verify_psw_edit_text);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        // With nothing focused there is no window token to pass, so the call is skipped rather
        // than dereferencing null.
        if (focused == null) {
            return;
        }
        imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void register() {
        hideKeyboard();
        String name = mNameText.getText().toString();
        String passWord = mPswText.getText().toString();
        String email = mEmailText.getText().toString();
        String verifyPassword = mVerifyText.getText().toString();
        // Checks run in this order and only the first failure is reported: an empty name with an
        // empty email shows only the name message. Values are compared exactly as typed, without
        // trimming.
        if (name.length() == 0) {
            Toast.makeText(this,getResources().getString(R.string.error_user_name_empty),Toast.LENGTH_LONG).show();
        } else if (email.length() == 0) {
            Toast.makeText(this,getResources().getString(R.string.error_user_email_empty),Toast.LENGTH_LONG).show();
        } else if (passWord.length() == 0) {
            Toast.makeText(this,getResources().getString(R.string.error_user_pwd_empty),Toast.LENGTH_LONG).show();
        } else if (verifyPassword.length() == 0) {
            Toast.makeText(this,getResources().getString(R.string.error_user_verify_empty),Toast.LENGTH_LONG).show();
        } else if (!passWord.equals(verifyPassword)) {
            Toast.makeText(this,getResources().getString(R.string.error_user_psw_verify),Toast.LENGTH_LONG).show();
        } else {
            // The overlay stays up until reloadWith dismisses it, and the request reuses the
            // account's current strToken.
            SVProgressHUD.showInView(this,getResources().getString(R.string.register_working),true);
            UserAccount.currentAccount().registerWith(name,UserAccount.currentAccount().strToken,passWord, email, null);
        }
    }
}
