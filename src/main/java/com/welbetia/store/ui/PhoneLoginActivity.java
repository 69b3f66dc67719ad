/*
 * Logs the user in with a phone number and an SMS code. onCreate places a
 * VerificationCodeButtonView for "login" in its frame, attaches a PhoneTextWatcher to the phone
 * field, and gives the login button a LoginButtonListener. The static accessors give those outside
 * classes access to the private fields and to validateInput. The login outcome arrives through
 * reloadWith, which reads the session state rather than the params to decide between success and
 * failure.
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
import com.welbetia.store.utility.StringHelper;

import java.util.Map;

import unnamed.LoadingDialog;
import unnamed.BackClickListener;
import unnamed.LoginButtonListener;
import unnamed.PhoneTextWatcher;
import unnamed.SessionManager;

public class PhoneLoginActivity extends BaseActivity {

    private EditText                phoneEdit;

    private EditText                codeEdit;

    private VerificationCodeButtonView  verificationSender;

    /**
     * Static wrappers, each taking the activity as an argument, that expose private members to the
     * listener classes.
     */
    public static boolean validateInput(PhoneLoginActivity a) { return a.validateInput(); }

    public static EditText getPhoneEdit(PhoneLoginActivity a) { return a.phoneEdit; }

    public static EditText getCodeEdit(PhoneLoginActivity a) { return a.codeEdit; }

    public static VerificationCodeButtonView getVerificationSender(PhoneLoginActivity a) { return a.verificationSender; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_verification);

        ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new BackClickListener(this));

        phoneEdit = (EditText) this.findViewById(R.id.msgPhoneEdittext);
        codeEdit = (EditText) this.findViewById(R.id.verificationCodeEdittext);

        FrameLayout container = (FrameLayout) this.findViewById(R.id.sendVerificationCodeFrameLayout);
        verificationSender = new VerificationCodeButtonView(this, container, phoneEdit, "login");
        container.addView(verificationSender.view);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

        Button loginButton = (Button) this.findViewById(R.id.msgVerificationAndRegisterButton);
        loginButton.setOnClickListener(new LoginButtonListener(this));

        applyDormTitleStyle();
    }

    /**
     * Empty override: this screen has nothing to refetch.
     */
    @Override
    public void reload() {
    }

    @Override
    public void reloadWith(Object params) {
        // Success is judged from the session alone. Once it is logged in, the dialog is closed, a
        // toast is shown and the screen finishes, whatever params holds.
        if (SessionManager.getInstance().isLoggedIn()) {
            LoadingDialog.dismiss(this);
            Toast.makeText(this, getResources().getString(R.string.login_succeed), Toast.LENGTH_LONG).show();
            finish();
        } else if (resumed) {
            LoadingDialog.dismiss(this);
            // A Map carrying "msg" supplies the toast text, and its value must be a String for the
            // cast to succeed. Anything else falls back to the generic failure string.
            if (params instanceof Map && MapHelper.containsKey(((Map<?, ?>) params), "msg")) {
                Toast.makeText(this, (String) ((Map<?, ?>) params).get("msg"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.login_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The phone is checked before the code, and only the first empty field is reported. Whitespace
     * counts as content, so " " passes.
     */
    private boolean validateInput() {
        boolean result = false;
        if (phoneEdit.getText().length() == 0) {
            Toast.makeText(this, StringHelper.ls(R.string.error_phone_empty), Toast.LENGTH_LONG).show();
        } else if (codeEdit.getText().length() == 0) {
            Toast.makeText(this, StringHelper.ls(R.string.error_code_empty), Toast.LENGTH_LONG).show();
        } else {
            result = true;
        }
        return result;
    }

}
