/*
 * Registers an account with a phone number, an SMS code, a password typed twice and an optional
 * invite code. onCreate wires the back and register listeners, finds the fields, and places a
 * VerificationCodeButtonView for "register" beside the phone field. submitRegister validates the
 * input, then shows a loading dialog and calls SessionManager.register. The outcome comes back
 * through reloadWith, which decides between success and failure by the session's logged-in state.
 */
package com.welbetia.store.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.welbetia.store.R;
import com.welbetia.store.ui.view.VerificationCodeButtonView;
import com.welbetia.store.utility.MapHelper;

import java.util.Map;

import unnamed.LoadingDialog;
import unnamed.BackClickListener;
import unnamed.RegisterButtonListener;
import unnamed.PhoneTextWatcher;
import unnamed.SessionManager;

public class RegisterByPhoneActivity extends BaseActivity {

    private EditText               phoneEdit;

    private EditText               pswEdit;

    private EditText               codeEdit;

    private EditText               verifyPswEdit;

    private EditText               inviteCodeEdit;

    private VerificationCodeButtonView verificationSender;

    /**
     * Static wrappers that let the outside listener classes reach the private submitRegister and
     * verificationSender.
     */
    public static void submitRegister(RegisterByPhoneActivity a) { a.submitRegister(); }

    public static VerificationCodeButtonView getVerificationSender(RegisterByPhoneActivity a) { return a.verificationSender; }

    @Override
    public void reload() {}

    @Override
    public void reloadWith(Object params) {
        // A logged-in session means success: the dialog is closed, a toast is shown and the screen
        // finishes. Failure feedback appears only while resumed is true, and uses "msg" from a Map
        // when present, which must be a String.
        if (SessionManager.getInstance().isLoggedIn()) {
            LoadingDialog.dismiss(this);
            Toast.makeText(this, getResources().getString(R.string.register_succeed), Toast.LENGTH_LONG).show();
            finish();
        } else if (resumed) {
            LoadingDialog.dismiss(this);
            if (params instanceof Map && MapHelper.containsKey(((Map<?, ?>) params), "msg")) {
                Toast.makeText(this, (String) ((Map<?, ?>) params).get("msg"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.register_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register);

        ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new BackClickListener(this));
        Button registerButton = (Button) findViewById(R.id.btn_register);
        registerButton.setOnClickListener(new RegisterButtonListener(this));

        pswEdit = (EditText) findViewById(R.id.psw_edit_text);
        phoneEdit = (EditText) findViewById(R.id.phone_edit_text);
        codeEdit = (EditText) findViewById(R.id.verificationCodeEdittext);
        verifyPswEdit = (EditText) findViewById(R.id.verify_psw_edit_text);
        inviteCodeEdit = (EditText) findViewById(R.id.invitation_code_edit_text);

        FrameLayout container = (FrameLayout) findViewById(R.id.sendVerificationCodeFrameLayout);
        // Same widget as on the login screen, but created with the "register" argument and bound
        // to this screen's phone field.
        verificationSender = new VerificationCodeButtonView(this, container, phoneEdit, "register");
        container.addView(verificationSender.view);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        applyDormTitleStyle();
    }

    /**
     * The keyboard is hidden first, on every attempt. The checks run in order: phone, code,
     * password, confirmation, then match, and only the first failure is toasted. The invite code
     * is never checked, so it may be empty.
     */
    private void submitRegister() {
        hideKeyboard();

        String phone = phoneEdit.getText().toString();
        String psw = pswEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String verifyPsw = verifyPswEdit.getText().toString();
        String inviteCode = inviteCodeEdit.getText().toString();

        if (phone.length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.error_phone_empty), Toast.LENGTH_LONG).show();
        } else if (code.length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.error_code_empty), Toast.LENGTH_LONG).show();
        } else if (psw.length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.error_user_pwd_empty),  Toast.LENGTH_LONG).show();
        } else if (verifyPsw.length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.error_user_verify_empty),  Toast.LENGTH_LONG).show();
        } else if (!psw.equals(verifyPsw)) {
            Toast.makeText(this, getResources().getString(R.string.error_user_psw_verify),  Toast.LENGTH_LONG).show();
        } else {
            // The dialog is shown before register is called, so it stays up for the whole request
            // until reloadWith dismisses it.
            LoadingDialog.show(this, getResources().getString(R.string.register_working), true);
            SessionManager.getInstance().register(phone, SessionManager.getInstance().clientId, psw, code, inviteCode);
        }
    }
}
