/*
 * Lets the user split a credit-card bill into instalments. launch passes the bill id, total amount
 * and amount to split. readIntent shows the amounts and requests the available plans for the
 * total. The plans list and selectedIndex are shared state that outside listeners and callbacks
 * change through the static accessors. showSelection renders the chosen plan, and submitInstalment
 * posts the bill id, amount and that plan's period. Both index plans with selectedIndex, so plans
 * must be filled and the index in range before either runs.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.ui.view.custom.PartClickableTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.AgreementCheckListener;
import unnamed.AgreementTextClickListener;
import com.welbetia.store.utility.AppConfig;
import unnamed.ConfirmClickListener;
import unnamed.InstalmentCallback;
import unnamed.InstalmentPlansResponse;
import unnamed.InstalmentResponse;
import com.welbetia.store.R;
import unnamed.ApiParams;
import unnamed.PeriodSelectorListener;
import unnamed.PlansCallback;
import unnamed.ApiRequest;
import com.welbetia.store.utility.StringHelper;
import unnamed.SubmitClickListener;

public class InstalmentActivity extends BaseActivity {

    private static final String BILL_ID_KEY = "B_BILL_ID";

    private static final String TOTAL_AMOUNT_KEY = "B_TOTAL_AMOUNT";

    private static final String INSTALMENT_AMOUNT_KEY = "B_INSTALMENT_AMOUNT";

    // displays
    private TextView totalAmountText;

    private TextView instalmentAmountText;

    private RelativeLayout periodSelector;

    private LinearLayout periodListContainer;

    private TextView periodText;

    private TextView perAmountText;

    private TextView monthlyAmountText;

    private TextView feeText;

    private TextView firstPayText;

    private TextView interestText;

    private TextView totalFeeText;

    private CheckBox agreementCheckBox;

    private PartClickableTextView agreementText;

    // buttons
    private Button confirmButton;

    private Button submitButton;

    // list
    private LinearLayout installmentList;

    // vars
    private int billId;

    private double instalmentAmount;

    private double totalAmount;

    /**
     * Index into plans for the chosen period. It starts at 0 and is changed only through the
     * static setSelectedIndex.
     */
    private int selectedIndex = 0;

    private double feeAmount;

    /**
     * Starts empty and is replaced wholesale by setPlans with an unchecked List. Until then,
     * showSelection and submitInstalment would fail on get(selectedIndex).
     */
    private List<InstalmentPlansResponse.InstalmentPlan> plans = new ArrayList<InstalmentPlansResponse.InstalmentPlan>();

    public static int setSelectedIndex(InstalmentActivity activity, int selectedIndex) {
        activity.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    public static List getPlans(InstalmentActivity activity) {
        return activity.plans;
    }

    public static List setPlans(InstalmentActivity activity, List plans) {
        activity.plans = plans;
        return plans;
    }

    public static void showSelection(InstalmentActivity activity) {
        activity.showSelection();
    }

    public static void submitInstalment(InstalmentActivity activity) {
        activity.submitInstalment();
    }

    public static void openAgreement(InstalmentActivity activity) {
        activity.openAgreement();
    }

    public static Button getConfirmButton(InstalmentActivity activity) {
        return activity.confirmButton;
    }

    public static LinearLayout getPeriodListContainer(InstalmentActivity activity) {
        return activity.periodListContainer;
    }

    public static LinearLayout getInstallmentList(InstalmentActivity activity) {
        return activity.installmentList;
    }

    public static TextView getFeeText(InstalmentActivity activity) {
        return activity.feeText;
    }

    public static int getSelectedIndex(InstalmentActivity activity) {
        return activity.selectedIndex;
    }

    public static TextView getFirstPayText(InstalmentActivity activity) {
        return activity.firstPayText;
    }

    public static TextView getInterestText(InstalmentActivity activity) {
        return activity.interestText;
    }

    public static TextView getTotalFeeText(InstalmentActivity activity) {
        return activity.totalFeeText;
    }

    /**
     * The three extras use the key constants that readIntent reads back.
     */
    public static void launch(Activity activity, int billId, double totalAmount, double instalmentAmount) {
        Intent intent = new Intent(activity, InstalmentActivity.class);
        intent.putExtra(BILL_ID_KEY, billId);
        intent.putExtra(INSTALMENT_AMOUNT_KEY, instalmentAmount);
        intent.putExtra(TOTAL_AMOUNT_KEY, totalAmount);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instalment);

        // bindViews must run before readIntent, because readIntent writes into the amount views.
        bindViews();
        readIntent();
        bindListeners();
    }

    protected void bindViews() {
        totalAmountText = (TextView) findView(R.id.tv_bill_total);
        instalmentAmountText = (TextView) findView(R.id.tv_instalment_amount);
        periodText = (TextView) findView(R.id.tv_period);
        perAmountText = (TextView) findView(R.id.tv_period_times);
        monthlyAmountText = (TextView) findView(R.id.tv_period_amount);
        agreementCheckBox = (CheckBox) findView(R.id.cb_agreement);
        agreementText = (PartClickableTextView) findView(R.id.tv_agreement);
        confirmButton = (Button) findView(R.id.btn_confirm);
        periodSelector = (RelativeLayout) findView(R.id.rl_period_select);
        periodListContainer = (LinearLayout) findView(R.id.ll_period_list);
        feeText = (TextView) findView(R.id.tv_fee);
        firstPayText = (TextView) findView(R.id.tv_first_pay);
        interestText = (TextView) findView(R.id.tv_interest);
        totalFeeText = (TextView) findView(R.id.tv_total_fee);
        submitButton = (Button) findView(R.id.btn_submit);
        installmentList = (LinearLayout) findView(R.id.ll_installment);
    }

    protected void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to -1 for the bill id and 0 for both amounts.
            billId = intent.getIntExtra(BILL_ID_KEY, -1);
            instalmentAmount = intent.getDoubleExtra(INSTALMENT_AMOUNT_KEY, 0);
            totalAmount = intent.getDoubleExtra(TOTAL_AMOUNT_KEY, 0);

            // Doubles are turned into strings by concatenation before formatting. For example,
            // 1200.5 becomes "1200.5" before it is passed to formatAmount.
            totalAmountText.setText("¥" + StringHelper.formatAmount(totalAmount + ""));
            instalmentAmountText.setText("¥" + StringHelper.formatAmount(instalmentAmount + ""));

            // The plan request is sent only when an intent is present, and it is sent on every
            // creation of the screen.
            requestPlans();
        }
    }

    protected void onSetup() {

    }

    protected void bindListeners() {
        periodSelector.setOnClickListener(new PeriodSelectorListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
        agreementText.setOnPartTextClickListener(new AgreementTextClickListener(this));
        agreementCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
    }

    /**
     * Only the total amount is sent when asking for plans; the instalment amount is not included.
     */
    private void requestPlans() {
        ApiClient.request(3030, ApiRequest.build(ApiParams.encodeAmount(totalAmount),
                "creditcard/bills_installment_select"), InstalmentPlansResponse.class,
                new PlansCallback(this));
    }

    private void submitInstalment() {
        // The period is taken from the plan at selectedIndex at the moment of submission, together
        // with the bill id and instalment amount read from the intent.
        ApiClient.request(1035, ApiRequest.build(
                ApiParams.encodeInstalmentParams(billId, instalmentAmount, plans.get(selectedIndex).getPeriod()),
                "creditcard/bills_installment", ApiRequest.POST), InstalmentResponse.class, new InstalmentCallback(this));
    }

    private void showSelection() {
        // For a plan with period 12, this shows "12个月" and "x12", and the per-period fee is
        // formatted with price_format.
        periodText.setText(plans.get(selectedIndex).getPeriod() + "个月");
        perAmountText.setText("x" + plans.get(selectedIndex).getPeriod());
        monthlyAmountText.setText(String.format(StringHelper.ls(R.string.price_format), plans.get(selectedIndex)
                .getFeePerPeriod()));

    }

    /**
     * Opens the web view screen with the agreement URL from AppConfig and a fixed title, both
     * passed as intent extras.
     */
    private void openAgreement() {
        Intent intent = new Intent();
        intent.setClass(InstalmentActivity.this, WebviewActivity.class);
        intent.putExtra("url", AppConfig.INSTALMENT_AGREEMENT_URL);
        intent.putExtra("title", "分期协议");
        startActivity(intent);
    }

    @Override
    public void onDataLoaded(Object data) {

    }

    @Override
    public void onRetry() {
    }
}
