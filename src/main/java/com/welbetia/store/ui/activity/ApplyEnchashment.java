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

import unnamed.OrderDetailResources;
import unnamed.CommonUtils;
import unnamed.UserManager;
import unnamed.ApiConstants;
import unnamed.RequestCallback;
import unnamed.HttpManager;
import unnamed.RequestParams;
import unnamed.ApiRequest;
import unnamed.EncashmentDetail;
import unnamed.InstallmentApplyResult;
import unnamed.EncashmentForm;
import unnamed.MonthlyInfo;
import unnamed.InstallmentSelectResult;
import unnamed.CommonResult;
import unnamed.OptionItem;
import unnamed.EncashmentProtocolClickListener;
import unnamed.EncashmentAgreeChangeListener;
import unnamed.EncashmentCancelListener;
import unnamed.EncashmentConfirmListener;
import unnamed.PayPasswordUpdateCallback;
import unnamed.InstallmentDialogCancelListener;
import unnamed.InstallmentDialogConfirmListener;
import unnamed.InstallmentApplyCallback;
import unnamed.InstallmentSelectCallback;
import unnamed.CommonDialog;
import unnamed.ToastUtils;

/**
 * Form for requesting an encashment. Submit is enabled only once a use, an amount and a stage are
 * picked and the agreement box is checked. Any change to the amount clears the chosen stage.
 */
public class ApplyEnchashment extends BaseActivity implements TextWatcher, View.OnClickListener {
    private PartClickableTextView balanceText;
    private PartClickableTextView feeView;
    private PartClickableTextView installmentText;
    
    private RelativeLayout typeLayout;
    private RelativeLayout stageTypeLayout;
    private RelativeLayout amountLayout;
    private OptionItem useType;
    private OptionItem usePlan;
    private String selectedCode;
    private MonthlyInfo selectedMonthly;
    private int installmentIndex;

    private ArrayList<MonthlyInfo> monthlyInfos;

    private TextView stageTypeView;
    private TextView amountView;
    private TextView useView;
    private TextView hintView;
    private CheckBox agreeCheck;
    private Button submitButton;

    private EncashmentForm requestBuilder;
    private String uuid;
    private EncashmentDetail encashmentDetail;
    private String requestKey = "";
    private int amount;
    /**
     * These three request codes tell onActivityResult which StageTypeActivity pick is coming back.
     */
    private final int stageRequestCode = 1;
    private final int useRequestCode = 2;
    private final int amountRequestCode = 3;
    /**
     * Counts installment-select requests. It is guarded by lock, and submit clicks are ignored
     * while it is non-zero.
     */
    private int pendingCount = 0;
    
    private OptionItem amountType;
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

    public static int incrementInstallmentIndex(ApplyEnchashment enchashment) {
        // This is a post-increment, so the old value is returned. With installmentIndex at 0 it
        // returns 0 and leaves the field at 1.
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

    public static OptionItem getUseType(ApplyEnchashment enchashment) {
        return enchashment.useType;
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ApplyEnchashment.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per screen with the dashes stripped. Every submit from the same screen
        // sends the same value.
        uuid = CommonUtils.randomUuid().replace("-", "");
        setContentView(OrderDetailResources.layout.activity_apply_enchashment);
        requestBuilder = new EncashmentForm();
        initViews();
        bindListeners();
        refreshDisplay();
        updateSubmitState();
        // If the account has no credit info, the balance is shown as 0.
        float r = 0;
        if (UserManager.getInstance().account.getCreditInfo() != null) {
            r = UserManager.getInstance().account.getCreditInfo().getAvailableAmount();
        }
        balanceText.setText(String.format(CommonUtils.getString(OrderDetailResources.string.credit_balance_format), r));
        balanceText.setClickableText(String.format(CommonUtils.getString(OrderDetailResources.string.amount_format), r));
    }

    private void initViews() {
        
        balanceText = (PartClickableTextView)findView(OrderDetailResources.id.tv_balance);
        typeLayout = (RelativeLayout)findView(OrderDetailResources.id.rl_use);
        amountLayout = (RelativeLayout)findView(OrderDetailResources.id.rl_amount);
        useView = (TextView) findView(OrderDetailResources.id.tv_use);
        amountView = (TextView) findView(OrderDetailResources.id.tv_amount);
        
        stageTypeLayout = (RelativeLayout)findView(OrderDetailResources.id.rl_stage_type);
        stageTypeView = (TextView) findView(OrderDetailResources.id.tv_stage_type);
        
        feeView = (PartClickableTextView)findView(OrderDetailResources.id.tv_monthly_payment);
        hintView = (TextView) findView(OrderDetailResources.id.tv_hint);
        installmentText = (PartClickableTextView)findView(OrderDetailResources.id.tv_encashment_protocol);
        agreeCheck = (CheckBox)findView(OrderDetailResources.id.cb_agree);
        submitButton = (Button)findView(OrderDetailResources.id.btn_apply_encashment);
    }

    private void updateSubmitState() {
        // amount == 0 means no amount has been picked yet. useType is cleared on every amount
        // change, so the stage must be picked again before submit is enabled.
        submitButton.setEnabled(requestKey != null && this.usePlan != null && this.useType != null && this.amount != 0 && this.agreeCheck.isChecked());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == OrderDetailResources.id.rl_use) {
            startActivityForResult(new Intent(this, StageTypeActivity.class).putExtra("type", "type_use"), this.useRequestCode);
        } else if (v.getId() == OrderDetailResources.id.rl_stage_type) {
        	if(this.amount == 0){
        		ToastUtils.show(this, OrderDetailResources.string.select_amount_first);
        	}
            startActivityForResult(new Intent(this, StageTypeActivity.class).putExtra("type", "type_stageType").putExtra("all_monthly_info", this.monthlyInfos), this.stageRequestCode);       
        } else if (v.getId() == OrderDetailResources.id.rl_amount) {
            startActivityForResult(new Intent(this, StageTypeActivity.class).putExtra("type", "type_amount"), this.amountRequestCode);
        } else if (v.getId() == OrderDetailResources.id.btn_apply_encashment) {

            // Read under lock because requestInstallmentSelect changes the count under the same
            // lock. A tap while a lookup is outstanding is silently dropped.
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
        installmentText.setOnPartTextClickListener(new EncashmentProtocolClickListener(this));
        agreeCheck.setOnCheckedChangeListener(new EncashmentAgreeChangeListener(this));
    }
    
    public void openAdWebview(){
        String title = CommonUtils.getString(OrderDetailResources.string.encashment_protocol_title);
        String url = ApiConstants.ENCASHMENT_PROTOCOL_URL;
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiConstants.ENCASHMENT_PROTOCOL_URL);
        bundle.putString("title", title);
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    

    /**
     * On UnsupportedEncodingException this returns an empty string rather than throwing.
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

    private String buildDueDate() {
        StringBuffer buffer = new StringBuffer();
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient here, so adding 30 days past the end of a month rolls into the next
        // month or year.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 30);
        buffer.append(calendar.get(Calendar.YEAR));
        buffer.append("-");
        buffer.append(calendar.get(Calendar.MONTH));
        buffer.append("-");
        buffer.append(calendar.get(Calendar.DATE));
        return buffer.toString();
    }

    /**
     * The first entry whose stage id equals the item's numeric id wins. A null list, a null item
     * or no match leaves selectedMonthly and the display unchanged. A non-numeric id throws
     * NumberFormatException.
     */
    public void selectMonthlyInfo(OptionItem useType) {
        if(monthlyInfos == null){
            return;
        }
        if(useType == null){
          return;
        }
        for(MonthlyInfo info:monthlyInfos){
            if(info.getStageId() == Integer.valueOf(useType.getId())){
                this.selectedMonthly = info;
                refreshDisplay();
                return;
            }
        }
    }
    
    /**
     * With no monthly selection, this shows zero and leaves requestBuilder untouched. Otherwise it
     * writes the payment and stage into requestBuilder. It relies on useType being non-null
     * whenever selectedMonthly is set. Both are set together in selectMonthlyInfo and cleared
     * together on an amount change.
     */
    public void refreshDisplay() {
        String str = "0元";
        String str1;
        if(this.selectedMonthly == null){
            str = "0元";
            str1 = String.format(CommonUtils.getString(OrderDetailResources.string.monthly_payment_format), str, "0");
        }else{
            // Two decimals, so a payment of 123.456 shows as "123.46元".
            str = (String.format("%.2f", this.selectedMonthly.getMonthlyPayment())) + "元";
            String st = this.useType.getId();
            str1 = String.format(CommonUtils.getString(OrderDetailResources.string.monthly_payment_format), str, st);
            requestBuilder.setMonthlyPayment(selectedMonthly.getMonthlyPayment());
            requestBuilder.setStageId(useType.getId());
            requestBuilder.setStageName(useType.getName());
        }
        feeView.setText(str1);
        feeView.setClickableText(str);
    }

    private void showConfirmDialog() {
        final CommonDialog dialog = CommonDialog.create(ApplyEnchashment.this);
        dialog.setMessage(OrderDetailResources.string.encashment_confirm_message)
                .addButton(OrderDetailResources.string.confirm, new EncashmentConfirmListener(this, dialog))
                .addButton(OrderDetailResources.string.cancel, new EncashmentCancelListener(this, dialog));
        dialog.show();
    }
    
    private void requestPayPasswordUpdate(String content) {
        this.showLoading(OrderDetailResources.string.loading);
        HttpManager.request(2034, ApiRequest.create(RequestParams.updatePayPassword("", content), "creditcard/account/pay_password/update", 1), CommonResult.class, new PayPasswordUpdateCallback(this, content));
    }
    
    private void showInstallmentDialog() {
        final CommonDialog dialog = CommonDialog.create(ApplyEnchashment.this);
        // The wording depends on whether installmentIndex is still 0.
        dialog.setMessage(installmentIndex == 0 ? OrderDetailResources.string.installment_hint_first : OrderDetailResources.string.installment_hint_again)
                .addButton(OrderDetailResources.string.confirm, new InstallmentDialogConfirmListener(this, dialog))
                .addButton(OrderDetailResources.string.cancel, new InstallmentDialogCancelListener(this, dialog));
        dialog.show();
    }
    
    // Request callback tagged with the request counter at the time it was sent.
    public abstract class IndexedCallback implements RequestCallback {
        public int index;

        public IndexedCallback(int index){
            this.index = index;
        }
    }
    
    private void requestInstallmentSelect() {
        this.showLoading(OrderDetailResources.string.loading);
        // The increment and the send share one lock, so each callback gets the count as it was
        // right after its own increment. Three quick amount picks send tags 1, 2 and 3.
        synchronized (lock) {
            this.pendingCount ++;
            HttpManager.request(2037, ApiRequest.create(RequestParams.installmentSelect(amount + ""), "creditcard/encashment/installment_select", 0), InstallmentSelectResult.class, new InstallmentSelectCallback(this, this.pendingCount));
        }
    }
    
    private void submitEncashment(String payPwd){
        this.showLoading(OrderDetailResources.string.submitting);
        // usePlan, amountType and useType must all be non-null. The enabled submit button ensures
        // this, because amount != 0 is only reached after amountType is set.
        HttpManager.request(2062, ApiRequest.create(RequestParams.installmentApply(this.usePlan.getId(), this.usePlan.getName(), this.amountType.getId(), this.useType.getId(), payPwd, uuid), "creditcard/encashment/installment_apply", 1), InstallmentApplyResult.class, new InstallmentApplyCallback(this));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick with no returned data leaves all state as it was. resultCode is not checked.
        if(data != null){
            // Every pick screen returns its choice as an OptionItem under "type".
            OptionItem item = (OptionItem)data.getSerializableExtra("type");
            if (stageRequestCode == requestCode) {
                stageTypeView.setText(item.getName());
                stageTypeView.setTextColor(this.getResources().getColor(OrderDetailResources.color.text_dark));
                this.useType = item;
                this.selectMonthlyInfo(this.useType);
            } else if (useRequestCode == requestCode) {
                useView.setText(item.getName());
                useView.setTextColor(this.getResources().getColor(OrderDetailResources.color.text_normal));
                this.usePlan = item;
                this.requestBuilder.setUseId(this.usePlan.getId());
                this.requestBuilder.setUseName(this.usePlan.getName());
            }else if(amountRequestCode == requestCode){
                this.amountType = item;
                // The amount is the item's id parsed as an integer. A non-numeric id throws here.
                this.amount = Integer.valueOf(this.amountType.getId());
                this.amountView.setText(amount + "");
                this.amountView.setTextColor(this.getResources().getColor(OrderDetailResources.color.text_normal));
                // The monthly figures depend on the amount, so new installment options are
                // fetched. The old stage and monthly payment are then dropped, and the display
                // falls back to zero.
                this.requestInstallmentSelect();
                
                stageTypeView.setText(OrderDetailResources.string.select_stage_type);
                stageTypeView.setTextColor(this.getResources().getColor(OrderDetailResources.color.text_hint));
                useType = null;
                this.selectedMonthly = null;
                this.refreshDisplay();
            }
            // Re-evaluated after every kind of pick, because each one can change a submit
            // condition.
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
