/*
 * Binds a bank card: the user picks a bank in SelectBankActivity, types a card number, a mobile
 * number and an SMS code, then submits. onCreate can prefill the bank and card number from a
 * BankCard passed under EXTRA_BANK. Text watchers rerun updateSubmitState after each edit, so
 * submit stays disabled until every check passes. An account without a pay password is routed
 * through a dialog first. The dialog buttons, the code sender and the network callbacks are
 * separate classes that reach this activity's private state through the static accessors below.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AddBankCardDialogCancelListener;
import unnamed.AddBankCardDialogOkListener;
import unnamed.AddBankCardPasswordCallback;
import unnamed.AddBankCardPhoneWatcher;
import unnamed.AddBankCardSendCodeListener;
import unnamed.AddBankCardSubmitCallback;
import unnamed.AddBankCardVerifyCodeCallback;
import unnamed.ApiClient;
import unnamed.ApiParams;
import unnamed.ApiRequest;
import unnamed.SessionManager;
import unnamed.BankCard;
import unnamed.BankCardResult;
import unnamed.BaseResult;
import unnamed.AlertDialogBuilder;
import com.welbetia.store.R;
import com.welbetia.store.ui.view.VerificationCodeButtonView;

public class AddBankCardActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    public static final String EXTRA_BANK = "bank";
    private RelativeLayout bankLayout;
    private TextView bankNameText;
    private EditText cardNumberEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private FrameLayout container;
    private Button submitButton;
    private VerificationCodeButtonView inputHelper;

    private BankCard bankCard;

    /**
     * Request code for SelectBankActivity; onActivityResult matches on it to read the chosen
     * BankCard.
     */
    private final int REQUEST_CODE_SELECT_BANK = 1;
    /**
     * Chooses the message in showPasswordDialog: 0 shows the first set-password prompt, and any
     * other value shows the follow-up prompt.
     */
    private int passwordState;
    // 支付密码
    private String password;
    // 绑定的储蓄卡
    private BankCard bankInfo;

    /**
     * The static accessors below let the listener and callback classes read or change this
     * activity's private fields and call its private methods; each one touches only the member it
     * names.
     */
    public static int setPasswordState(AddBankCardActivity activity, int passwordState) {
        activity.passwordState = passwordState;
        return passwordState;
    }

    public static String setPassword(AddBankCardActivity activity, String password) {
        activity.password = password;
        return password;
    }

    public static void sendVerifyCode(AddBankCardActivity activity) {
        activity.sendVerifyCode();
    }

    public static VerificationCodeButtonView getInputHelper(AddBankCardActivity activity) {
        return activity.inputHelper;
    }

    public static void updatePayPassword(AddBankCardActivity activity, String password) {
        activity.updatePayPassword(password);
    }

    public static void updateSubmitState(AddBankCardActivity activity) {
        activity.updateSubmitState();
    }

    public static EditText getPhoneEdit(AddBankCardActivity activity) {
        return activity.phoneEdit;
    }

    public static void submitBankCard(AddBankCardActivity activity) {
        activity.submitBankCard();
    }

    public static int getPasswordState(AddBankCardActivity activity) {
        return activity.passwordState;
    }

    /**
     * Post-increment: it returns the value from before the increase, so 0 is returned and
     * passwordState becomes 1.
     */
    public static int incrementPasswordState(AddBankCardActivity activity) {
        return activity.passwordState++;
    }

    public static void showPasswordDialog(AddBankCardActivity activity) {
        activity.showPasswordDialog();
    }

    public static String getPassword(AddBankCardActivity activity) {
        return activity.password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);

        // Null when the activity is started without an EXTRA_BANK extra; the screen then waits for
        // a bank to be picked.
        bankInfo = (BankCard) getIntent().getSerializableExtra(EXTRA_BANK);

        // 初始化控件
        initViews();

        if (null != bankInfo) {
            // Only the bank id, card number and bank name are copied into a fresh BankCard, and
            // submitBankCard sends that copy rather than bankInfo.
            bankCard = new BankCard();
            bankCard.setBankId(bankInfo.getBankId());
            bankCard.setCardNumber(bankInfo.getCardNumber());
            bankCard.setBankName(bankInfo.getBankName());

            bankNameText.setText(bankCard.getBankName());
            cardNumberEdit.setText(bankCard.getCardNumber());
        }

        // Runs once after any prefill, so a prefilled bank and card still leave submit disabled
        // until phone and code are entered.
        updateSubmitState();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onResult(Object result) {

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        bankLayout = (RelativeLayout) findViewById(R.id.rl_select_bank);
        bankNameText = (TextView) findViewById(R.id.tv_bank);
        cardNumberEdit = (EditText) findViewById(R.id.et_card_number);
        phoneEdit = (EditText) findViewById(R.id.et_mobile);
        codeEdit = (EditText) findViewById(R.id.et_security_code);
        container = (FrameLayout) findViewById(R.id.fl_code_container);
        submitButton = (Button) findViewById(R.id.btn_submit);

        // The code button view is built around the container and the phone field, and its rootView
        // must be added to that container for it to appear.
        inputHelper = new VerificationCodeButtonView(this, container, phoneEdit, null);
        inputHelper.setOnSendCodeListener(new AddBankCardSendCodeListener(this));
        container.addView(inputHelper.rootView);

        bankLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Edits to the card number and code fields reach this activity's afterTextChanged, while
        // the phone field has its own watcher class.
        cardNumberEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);

        phoneEdit.addTextChangedListener(new AddBankCardPhoneWatcher(this));
    }

    /**
     * Lengths are taken after trim, so only leading and trailing spaces are ignored. A card typed
     * as "1234 5678 90" counts as 12 characters and passes the 12-character minimum. A 10-digit
     * phone number keeps the button disabled until it is exactly 11.
     */
    private void updateSubmitState() {
        /**
         * 1. 选中银行
         * 2. 手机号码为11位
         * 3. 验证码不能为空
         * 4. 儲蓄卡号不能少于12位
         */
        if (bankCard != null && phoneEdit.getText().toString().trim().length() == 11
                && codeEdit.getText().toString().trim().length() != 0
                && cardNumberEdit.getText().toString().trim().length() >= 12) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    private void submitBankCard() {
        // A loading indicator is shown before request 2031 is posted, and the response is parsed
        // as BankCardResult for AddBankCardSubmitCallback.
        showLoading(R.string.submitting);
        // Field text is sent untrimmed, unlike the lengths checked in updateSubmitState. When this
        // is reached from the submit button, bankCard is non-null because updateSubmitState
        // enables that button only once a bank is set.
        String account = cardNumberEdit.getText().toString();
        String mobile = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        final String url= "creditcard/bank_card/update";
        ApiClient.request(2031,
                ApiRequest.create(ApiParams.updateBankCard(bankCard.getBankId(), bankCard.getBankName(), account, mobile, code), url, ApiRequest.POST),
                BankCardResult.class, new AddBankCardSubmitCallback(this));
    }

    private void sendVerifyCode() {
        showLoading(R.string.submitting);
        ApiClient.request(2033,
                ApiRequest.create(ApiParams.sendBankCardVerifyCode(phoneEdit.getText().toString()), "creditcard/bank_card/verify_code/send", ApiRequest.GET),
                BaseResult.class, new AddBankCardVerifyCodeCallback(this));
    }

    private void updatePayPassword(String password) {
        showLoading(R.string.submitting);
        ApiClient.request(2034,
                ApiRequest.create(ApiParams.updatePayPassword("", password), "creditcard/account/pay_password/update", ApiRequest.POST),
                BaseResult.class, new AddBankCardPasswordCallback(this));
    }

    private void showPasswordDialog() {
        AlertDialogBuilder dialog = AlertDialogBuilder.create(this);
        dialog.setMessage(passwordState == 0 ? R.string.set_pay_password_1 : R.string.express_set_pay_password_for_success)
                .addButton(R.string.btn_ok, new AddBankCardDialogOkListener(this, dialog))
                .addButton(R.string.btn_cancel, new AddBankCardDialogCancelListener(this, dialog));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only data is checked, not resultCode. The bank is read under the same EXTRA_BANK key
        // that this activity accepts in its own intent.
        if (data != null) {
            if (requestCode == REQUEST_CODE_SELECT_BANK) {
                bankCard = (BankCard) data.getSerializableExtra(EXTRA_BANK);
                bankNameText.setText(bankCard.getBankName());
                bankNameText.setTextColor(getResources().getColor(R.color.text_333));
                updateSubmitState();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.rl_select_bank) {
            startActivityForResult(new Intent(this, SelectBankActivity.class), REQUEST_CODE_SELECT_BANK);
        } else if (vId == R.id.btn_submit) {
            // Both checks read SessionManager's current account. A null account counts as having
            // no pay password, so the dialog is shown instead of submitting.
            boolean haveSetPassword = SessionManager.getInstance().getAccount() != null
                    && SessionManager.getInstance().getAccount().hasPayPassword();
            if (haveSetPassword) {
                submitBankCard();
            } else {
                showPasswordDialog();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires for both the card number and code fields, keeping the submit button in line with
        // every edit.
        updateSubmitState();
    }
}
