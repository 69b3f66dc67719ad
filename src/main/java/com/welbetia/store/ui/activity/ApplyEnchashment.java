/*
 * Runs a credit cash-out application screen. The user picks an amount, a use and an installment
 * term on separate StageTypeActivity screens, agrees to the protocol, and confirms through a
 * dialog. Picking an amount starts an installment-select request tagged with an incremented
 * pendingCount. It also clears the term, and the term picker then receives monthlyInfos, which is
 * set through the static accessor setMonthlyInfos. The chosen term is matched against that list to
 * show the monthly payment. Static accessors give the callback and dialog listener classes access
 * to private state. Submit stays disabled until plan, term, a non-zero amount and agreement are
 * all present, and taps are dropped while pendingCount is non-zero.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.ui.view.custom.PartClickableTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import com.welbetia.store.R;
import com.welbetia.store.utility.StringHelper;
import unnamed.SessionManager;
import com.welbetia.store.Const;
import unnamed.RequestCallback;
import unnamed.ApiClient;
import unnamed.ApiParams;
import unnamed.ApiRequest;
import unnamed.EncashmentDetail;
import unnamed.InstallmentApplyResult;
import unnamed.EncashmentForm;
import unnamed.MonthlyInfo;
import unnamed.InstallmentSelectResult;
import unnamed.BaseResult;
import unnamed.StageType;
import unnamed.EncashmentProtocolClickListener;
import unnamed.EncashmentAgreeChangeListener;
import unnamed.EncashmentCancelListener;
import unnamed.EncashmentConfirmListener;
import unnamed.PayPasswordUpdateCallback;
import unnamed.InstallmentDialogCancelListener;
import unnamed.InstallmentDialogConfirmListener;
import unnamed.InstallmentApplyCallback;
import unnamed.InstallmentSelectCallback;
import unnamed.AlertDialogBuilder;
import unnamed.ToastUtil;

public class ApplyEnchashment extends BaseActivity implements TextWatcher, View.OnClickListener {
    private PartClickableTextView balanceText;
    private PartClickableTextView feeView;
    private PartClickableTextView installmentText;
    
    private RelativeLayout typeLayout;
    private RelativeLayout stageTypeLayout;
    private RelativeLayout amountLayout;
    /**
     * Set from the stage-type pick screen, not the use pick. Its id is read as a month count when
     * matching monthlyInfos, and it is cleared whenever a new amount is picked.
     */
    private StageType useType;
    /**
     * Set from the use pick screen; its id and name go into requestBuilder and into the apply
     * request.
     */
    private StageType usePlan;
    private String selectedCode;
    /**
     * The monthlyInfos entry that matched useType; null makes refreshDisplay show a zero payment.
     */
    private MonthlyInfo selectedMonthly;
    /**
     * Zero selects the first-time installment hint in showInstallmentDialog and any other value
     * the repeat hint; it changes only through the static accessors.
     */
    private int installmentIndex;

    /**
     * Term options for the current amount, passed to the term pick screen and searched by
     * selectMonthlyInfo; it stays null until setMonthlyInfos stores a list.
     */
    private ArrayList<MonthlyInfo> monthlyInfos;

    private TextView stageTypeView;
    private TextView amountView;
    private TextView useView;
    private TextView hintView;
    private CheckBox agreeCheck;
    private Button submitButton;

    /**
     * Collects monthly payment, stage and use fields as they are chosen, while submitEncashment
     * reads the chosen items directly.
     */
    private EncashmentForm requestBuilder;
    /**
     * One random id per activity instance, with dashes removed, sent with the apply request; a
     * recreated activity gets a new one.
     */
    private String uuid;
    private EncashmentDetail encashmentDetail;
    /**
     * Starts as an empty string, so the null check in updateSubmitState passes from the beginning.
     */
    private String requestKey = "";
    /**
     * Whole number parsed from the chosen amount item's id; zero means none chosen, which blocks
     * the term picker and keeps submit disabled.
     */
    private int amount;
    /**
     * Request codes that onActivityResult uses to tell which pick screen returned.
     */
    private final int stageRequestCode = 1;
    private final int useRequestCode = 2;
    private final int amountRequestCode = 3;
    /**
     * Counter of installment-select requests, guarded by lock. Each request raises it and hands
     * the new value to its callback, and a submit tap is ignored unless it is zero.
     */
    private int pendingCount = 0;
    
    /**
     * Item from the amount pick screen; its id is passed to the apply request alongside the plan
     * and term ids.
     */
    private StageType amountType;
    private Object lock = new Object();

    // Accessors used by the request callbacks and dialog listeners.
    public static int setInstallmentIndex(ApplyEnchashment enchashment, int index) {
        enchashment.installmentIndex = index;
        return index;
    }

    public static ArrayList setMonthlyInfos(ApplyEnchashment enchashment, ArrayList list) {
        enchashment.monthlyInfos = list;
        return list;
    }

    public static void updateSubmitState(ApplyEnchashment enchashment) {
        enchashment.updateSubmitState();
    }

    public static void submitEncashment(ApplyEnchashment enchashment, String payPwd) {
        enchashment.submitEncashment(payPwd);
    }

    public static int setPendingCount(ApplyEnchashment enchashment, int count) {
        enchashment.pendingCount = count;
        return count;
    }

    public static String setSelectedCode(ApplyEnchashment enchashment, String code) {
        enchashment.selectedCode = code;
        return code;
    }

    public static void showInstallmentDialog(ApplyEnchashment enchashment) {
        enchashment.showInstallmentDialog();
    }

    public static int getInstallmentIndex(ApplyEnchashment enchashment) {
        return enchashment.installmentIndex;
    }

    public static void requestPayPasswordUpdate(ApplyEnchashment enchashment, String content) {
        enchashment.requestPayPasswordUpdate(content);
    }

    /**
     * Post-increment: it returns the value before raising it, so a first call returns 0 and leaves
     * installmentIndex at 1.
     */
    public static int incrementInstallmentIndex(ApplyEnchashment enchashment) {
        return enchashment.installmentIndex++;
    }

    public static void showConfirmDialog(ApplyEnchashment enchashment) {
        enchashment.showConfirmDialog();
    }

    public static String getSelectedCode(ApplyEnchashment enchashment) {
        return enchashment.selectedCode;
    }

    public static int getAmount(ApplyEnchashment enchashment) {
        return enchashment.amount;
    }

    public static Object getLock(ApplyEnchashment enchashment) {
        return enchashment.lock;
    }

    public static int getPendingCount(ApplyEnchashment enchashment) {
        return enchashment.pendingCount;
    }

    public static StageType getUseType(ApplyEnchashment enchashment) {
        return enchashment.useType;
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ApplyEnchashment.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = StringHelper.randomGUID().replace("-", "");
        setContentView(R.layout.activity_apply_enchashment);
        // Created before refreshDisplay runs, because refreshDisplay writes into it once a term is
        // matched.
        requestBuilder = new EncashmentForm();
        initViews();
        bindListeners();
        // With no term chosen yet this shows a zero monthly payment.
        refreshDisplay();
        updateSubmitState();
        // Available credit falls back to 0 when the account has no credit info, and the same value
        // fills both the full balance line and its clickable part.
        float r = 0;
        if (SessionManager.getInstance().account.getCreditInfo() != null) {
            r = SessionManager.getInstance().account.getCreditInfo().getAvailableAmount();
        }
        balanceText.setText(String.format(StringHelper.ls(R.string.credit_balance_format), r));
        balanceText.setClickableText(String.format(StringHelper.ls(R.string.amount_format), r));
    }

    private void initViews() {
        
        balanceText = (PartClickableTextView)findView(R.id.tv_balance);
        typeLayout = (RelativeLayout)findView(R.id.rl_use);
        amountLayout = (RelativeLayout)findView(R.id.rl_amount);
        useView = (TextView) findView(R.id.tv_use);
        amountView = (TextView) findView(R.id.tv_amount);
        
        stageTypeLayout = (RelativeLayout)findView(R.id.rl_stage_type);
        stageTypeView = (TextView) findView(R.id.tv_stage_type);
        
        feeView = (PartClickableTextView)findView(R.id.tv_monthly_payment);
        hintView = (TextView) findView(R.id.tv_hint);
        installmentText = (PartClickableTextView)findView(R.id.tv_encashment_protocol);
        agreeCheck = (CheckBox)findView(R.id.cb_agree);
        submitButton = (Button)findView(R.id.btn_apply_encashment);
    }

    private void updateSubmitState() {
        // Any missing piece disables submit: requestKey must be non-null, plan and term picked,
        // amount non-zero and the agreement box checked.
        submitButton.setEnabled(requestKey != null && this.usePlan != null && this.useType != null && this.amount != 0 && this.agreeCheck.isChecked());
    }

    @Override
    public void onClick(View v) {
        // Each row opens StageTypeActivity in a different mode through the "type" extra, with its
        // own request code so onActivityResult can route the returned item.
        if (v.getId() == R.id.rl_use) {
            startActivityForResult(new Intent(this, StageTypeActivity.class).putExtra("type", "type_use"), this.useRequestCode);
        } else if (v.getId() == R.id.rl_stage_type) {
        	// The term list depends on the amount, so terms cannot be picked before an amount.
        	if(this.amount == 0){
        		ToastUtil.show(this, R.string.select_amount_first);
        		return;
        	}
            // monthlyInfos is passed as it stands, which can still be null if no
            // installment-select result has been stored yet.
            startActivityForResult(new Intent(this, StageTypeActivity.class).putExtra("type", "type_stageType").putExtra("all_monthly_info", this.monthlyInfos), this.stageRequestCode);       
        } else if (v.getId() == R.id.rl_amount) {
            startActivityForResult(new Intent(this, StageTypeActivity.class).putExtra("type", "type_amount"), this.amountRequestCode);
        } else if (v.getId() == R.id.btn_apply_encashment) {

            // Reading pendingCount under the same lock used when sending keeps the confirm dialog
            // from opening while term data for the current amount may still be loading.
            synchronized (lock) {
                if(this.pendingCount != 0){
                    return;
                }
            }
            this.showConfirmDialog();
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
        updateSubmitState();
    }

    private void bindListeners() {
        this.stageTypeLayout.setOnClickListener(this);
        this.typeLayout.setOnClickListener(this);
        this.amountLayout.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        // Protocol text clicks and agreement changes go to separate listener classes that receive
        // this activity.
        installmentText.setOnPartTextClickListener(new EncashmentProtocolClickListener(this));
        agreeCheck.setOnCheckedChangeListener(new EncashmentAgreeChangeListener(this));
    }
    
    /**
     * Opens the cash-out protocol page in WebviewActivity, passing its URL and title in a Bundle.
     */
    public void openAdWebview(){
        String title = StringHelper.ls(R.string.encashment_protocol_title);
        String url = Const.ENCASHMENT_PROTOCOL_URL;
        Bundle bundle = new Bundle();
        bundle.putString("url", Const.ENCASHMENT_PROTOCOL_URL);
        bundle.putString("title", title);
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    

    /**
     * Returns the UTF-8 URL-encoded form, or an empty string if encoding throws.
     */
    private String encodeUrl(String url) {
        String encodeUrl = "";
        try {
            encodeUrl = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeUrl;
    }

    /**
     * Builds a year-month-day string for 30 days from now. Calendar.set accepts an out-of-range
     * day and rolls it over, so January 20 plus 30 becomes day 50, which resolves to February 19.
     * The parts are appended without zero padding.
     */
    private String buildDueDate() {
        StringBuffer buffer = new StringBuffer();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 30);
        buffer.append(calendar.get(Calendar.YEAR));
        buffer.append("-");
        buffer.append(calendar.get(Calendar.MONTH));
        buffer.append("-");
        buffer.append(calendar.get(Calendar.DATE));
        return buffer.toString();
    }

    /**
     * The first entry whose months equal the item's numeric id wins. A null list, a null item
     * or no match leaves selectedMonthly and the display unchanged. A non-numeric id throws
     * NumberFormatException.
     */
    public void selectMonthlyInfo(StageType useType) {
        if(monthlyInfos == null){
            return;
        }
        if(useType == null){
          return;
        }
        for(MonthlyInfo info:monthlyInfos){
            if(info.getMonths() == Integer.valueOf(useType.getId())){
                this.selectedMonthly = info;
                // refreshDisplay also copies the matched payment and term into requestBuilder.
                refreshDisplay();
                return;
            }
        }
    }
    
    /**
     * Fills feeView with the monthly payment and term. When a term is matched, it also copies the
     * payment and the term id and name into requestBuilder. useType is read whenever
     * selectedMonthly is set, and the two are cleared together when a new amount is picked.
     * Example: a payment of 123.456 shows as "123.46元", and that text is the clickable part.
     */
    public void refreshDisplay() {
        String paymentText;
        String feeText;
        if(this.selectedMonthly == null){
            // With no matched term, the line shows 0元 and a term of 0.
            paymentText = "0元";
            feeText = String.format(StringHelper.ls(R.string.monthly_payment_format), paymentText, "0");
        }else{
            paymentText = (String.format("%.2f", this.selectedMonthly.getMonthlyPayment())) + "元";
            feeText = String.format(StringHelper.ls(R.string.monthly_payment_format), paymentText, this.useType.getId());
            requestBuilder.setMonthlyPayment(selectedMonthly.getMonthlyPayment());
            requestBuilder.setStageId(useType.getId());
            requestBuilder.setStageName(useType.getName());
        }
        feeView.setText(feeText);
        feeView.setClickableText(paymentText);
    }

    private void showConfirmDialog() {
        final AlertDialogBuilder dialog = AlertDialogBuilder.create(ApplyEnchashment.this);
        // Confirm and cancel handling lives in listener classes that receive both this activity
        // and the dialog.
        dialog.setMessage(R.string.encashment_confirm_message)
                .addButton(R.string.confirm, new EncashmentConfirmListener(this, dialog))
                .addButton(R.string.cancel, new EncashmentCancelListener(this, dialog));
        dialog.show();
    }
    
    private void requestPayPasswordUpdate(String content) {
        // Shows loading, then posts the pay password update with an empty first argument and the
        // content, which the callback also receives.
        this.showLoading(R.string.loading);
        ApiClient.request(2034, ApiRequest.create(ApiParams.updatePayPassword("", content), "creditcard/account/pay_password/update", ApiRequest.POST), BaseResult.class, new PayPasswordUpdateCallback(this, content));
    }
    
    private void showInstallmentDialog() {
        final AlertDialogBuilder dialog = AlertDialogBuilder.create(ApplyEnchashment.this);
        // installmentIndex 0 gives the first-time hint; any other value gives the repeat hint.
        dialog.setMessage(installmentIndex == 0 ? R.string.installment_hint_first : R.string.installment_hint_again)
                .addButton(R.string.confirm, new InstallmentDialogConfirmListener(this, dialog))
                .addButton(R.string.cancel, new InstallmentDialogCancelListener(this, dialog));
        dialog.show();
    }
    
    // Request callback tagged with the request counter at the time it was sent.
    public abstract class IndexedCallback extends RequestCallback {
        public int index;

        public IndexedCallback(int index){
            this.index = index;
        }
    }
    
    private void requestInstallmentSelect() {
        this.showLoading(R.string.loading);
        // Raising pendingCount and sending happen inside one lock, so each callback's tag equals
        // the counter at send time. After two amount picks, for example, the second request
        // carries 2. The amount is sent as a decimal string.
        synchronized (lock) {
            this.pendingCount ++;
            ApiClient.request(2037, ApiRequest.create(ApiParams.installmentSelect(amount + ""), "creditcard/encashment/installment_select", ApiRequest.GET), InstallmentSelectResult.class, new InstallmentSelectCallback(this, this.pendingCount));
        }
    }
    
    private void submitEncashment(String payPwd){
        this.showLoading(R.string.submitting);
        // usePlan, amountType and useType must all be set here, or getId throws
        // NullPointerException. updateSubmitState keeps the button disabled until plan and term
        // are set and amount is non-zero.
        ApiClient.request(2062, ApiRequest.create(ApiParams.installmentApply(this.usePlan.getId(), this.usePlan.getName(), this.amountType.getId(), this.useType.getId(), payPwd, uuid), "creditcard/encashment/installment_apply", ApiRequest.POST), InstallmentApplyResult.class, new InstallmentApplyCallback(this));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick screen that returns no data leaves every field unchanged.
        if(data != null){
            // Every pick screen returns its choice as an StageType under "type".
            StageType item = (StageType)data.getSerializableExtra("type");
            // Term pick: shown in dark text, then matched against monthlyInfos to find the
            // payment.
            if (stageRequestCode == requestCode) {
                stageTypeView.setText(item.getName());
                stageTypeView.setTextColor(this.getResources().getColor(R.color.text_dark));
                this.useType = item;
                this.selectMonthlyInfo(this.useType);
            } else if (useRequestCode == requestCode) {
                useView.setText(item.getName());
                useView.setTextColor(this.getResources().getColor(R.color.text_normal));
                this.usePlan = item;
                this.requestBuilder.setUseId(this.usePlan.getId());
                this.requestBuilder.setUseName(this.usePlan.getName());
            }else if(amountRequestCode == requestCode){
                this.amountType = item;
                this.amount = Integer.valueOf(this.amountType.getId());
                this.amountView.setText(amount + "");
                this.amountView.setTextColor(this.getResources().getColor(R.color.text_normal));
                this.requestInstallmentSelect();
                
                stageTypeView.setText(R.string.select_stage_type);
                stageTypeView.setTextColor(this.getResources().getColor(R.color.text_hint));
                // Cleared so submit stays disabled until a term for the new amount is chosen.
                useType = null;
                this.selectedMonthly = null;
                this.refreshDisplay();
            }
            updateSubmitState();
        }
    }

    @Override
    public void onCancel() {
        
    }

    @Override
    public void onFailure(Object e) {
    }
}
