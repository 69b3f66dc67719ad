/*
 * Form in which a student enters name, entry year, education, school and class. Text fields are
 * watched, and year and education come from StageTypeActivity through startActivityForResult; each
 * change calls updateSubmitState, which enables submit only when every field is filled. Earlier
 * input is restored from a JSON string in shared preferences. Submit sends the user's id and
 * mobile from the RepaymentUser intent extra, along with name, education and year, to a validation
 * endpoint. The reply code decides between a retry toast, a mismatch toast after saving, or saving
 * and moving on to ApplyTransferActivity.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welbetia.store.AppDelegate;
import com.welbetia.store.R;

import unnamed.AppDataManager;
import unnamed.ApiClient;
import unnamed.ApiParams;
import unnamed.ApiRequest;
import unnamed.ValidationResult;
import unnamed.RepaymentUser;
import unnamed.StageType;
import unnamed.SchoolInfo;
import unnamed.RequestCallback;
import unnamed.ToastUtil;

public class PerfectSchoolInfoActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Preference key under which buildSchoolInfoJson output is saved and from which
     * restoreSchoolInfo reads.
     */
    public static final String SP_SCHOOL_KEY = "sp_school";
    /**
     * submit reads the uid and mobile from this extra.
     */
    public static final String EXTRA_REPAYMENT_USER = "RepaymentUser";


    private EditText nameEdit;
    private TextView yearView;
    private TextView educationView;
    private EditText schoolEdit;
    private EditText classEdit;
    private Button submitButton;
    private LinearLayout educationLayout;
    private LinearLayout yearLayout;


    /**
     * Zero means no year has been picked yet, and updateSubmitState keeps submit disabled while it
     * is zero.
     */
    private int year;
    /**
     * Null means no education has been picked yet, which also keeps submit disabled.
     */
    private String educationType;
    private RepaymentUser repaymentUser;

    private SchoolInfo schoolInfo;
    /**
     * Request codes that let onActivityResult tell the year picker result from the education
     * picker result.
     */
    private final int requestYear = 1;
    private final int requestEducation = 2;

    @Override
    public void onReload() {

    }

    @Override
    public void onDataReceived(Object object) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_school_info);
        // Created before anything else so buildSchoolInfoJson always has an object to fill.
        schoolInfo = new SchoolInfo();
        initViews();
        // Must follow initViews because it writes into the views and calls updateSubmitState,
        // which uses submitButton.
        restoreSchoolInfo();
        repaymentUser = (RepaymentUser) getIntent().getSerializableExtra(EXTRA_REPAYMENT_USER);
    }

    private void initViews() {
        educationLayout = (LinearLayout) findViewById(R.id.ll_education);
        yearLayout = (LinearLayout) findViewById(R.id.ll_year);
        nameEdit = (EditText) findViewById(R.id.et_name);
        yearView = (TextView) findViewById(R.id.tv_year);
        educationView = (TextView) findViewById(R.id.tv_education);
        schoolEdit = (EditText) findViewById(R.id.et_school);
        classEdit = (EditText) findViewById(R.id.et_class);
        submitButton = (Button) findViewById(R.id.btn_submit);

        submitButton.setOnClickListener(this);

        yearLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        classEdit.addTextChangedListener(this);
        nameEdit.addTextChangedListener(this);
        schoolEdit.addTextChangedListener(this);
    }


    private String buildSchoolInfoJson() {
        // Stores an empty uid when no user is logged in.
        schoolInfo.setUid(AppDataManager.getInstance().getLoginInfo().getUser() == null ? "" : AppDataManager.getInstance().getLoginInfo().getUser().getUserId());
        schoolInfo.setName(nameEdit.getText().toString());
        schoolInfo.setYear(year);
        schoolInfo.setEducation(educationType);
        schoolInfo.setSchool(schoolEdit.getText().toString());
        schoolInfo.setClassName(classEdit.getText().toString());
        String json = new Gson().toJson(schoolInfo);
        return json == null ? "" : json;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_year) {//入学年份
            // The "type" extra tells StageTypeActivity which list to offer, and the request code
            // routes its result.
            startActivityForResult(new Intent(PerfectSchoolInfoActivity.this, StageTypeActivity.class).putExtra("type", "type_year"), requestYear);
        } else if (id == R.id.ll_education) {//学历
            startActivityForResult(new Intent(PerfectSchoolInfoActivity.this, StageTypeActivity.class).putExtra("type", "type_education"), requestEducation);
        } else if (id == R.id.btn_submit) {//提交
            submit();
        }
    }

    private void saveSchoolInfo(String data) {
        // commit writes to preferences at once, before the screen may be finished.
        AppDelegate.getInstance().preferences.edit().putString(SP_SCHOOL_KEY, data).commit();
    }

    private void restoreSchoolInfo() {
        String data = AppDelegate.getInstance().preferences.getString(SP_SCHOOL_KEY, "");
        // An empty string means nothing has been saved yet, so the form keeps its defaults.
        if (!"".equals(data)) {
            SchoolInfo savedInfo = new Gson().fromJson(data, SchoolInfo.class);
            yearView.setText(savedInfo.getYear() + "");
            educationView.setText(savedInfo.getEducation());
            nameEdit.setText(savedInfo.getName());
            schoolEdit.setText(savedInfo.getSchool());
            classEdit.setText(savedInfo.getClassName());

            // Restores the picked values as well as the labels, so updateSubmitState sees the same
            // state the views show.
            year = savedInfo.getYear();
            educationType = savedInfo.getEducation();
            updateSubmitState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, which leaves the earlier choice unchanged;
        // resultCode is not checked.
        if (data == null) {
            return;
        }
        StageType result = (StageType) data.getSerializableExtra("type");

        switch (requestCode) {
            case requestYear://年份
                // The picker's value is parsed as a number, and a non-numeric value throws
                // NumberFormatException.
                year = Integer.valueOf(result.getValue());
                yearView.setText(year + "");
                updateSubmitState();
                break;
            case requestEducation://学历
                // Education stores the option's name, not its value, and that name is what gets
                // sent and saved.
                educationType = result.getName();
                educationView.setText(educationType);
                updateSubmitState();
                break;
        }
    }


    private void submit() {
        // Only uid, mobile, name, education and year are sent, while school and class are kept
        // only in the saved JSON.
        ApiRequest serverMessage = ApiRequest.create(ApiParams.buildStudentInfoParams(repaymentUser.getUid()
                , repaymentUser.getMobile()
                , nameEdit.getText().toString()
                , educationType
                , year + "")
                , "loan/student_info/validation", ApiRequest.POST);

        ApiClient.request(2039, serverMessage, ValidationResult.class, new RequestCallback<ValidationResult>(this, false) {
            @Override
            protected void onSuccess(ValidationResult apiResponse) {
                // A null reply is ignored, with no toast and no change to the form.
                if (apiResponse == null) {
                    return;
                }

                // A code below 0 shows a retry toast and saves nothing. A code of 0 saves the form
                // and then shows the mismatch toast, and a code above 0 saves it and moves on. For
                // example, -1 saves nothing, 0 saves and stays, and 1 saves and leaves.
                if (apiResponse.getCode() < 0) {
                    ToastUtil.show(PerfectSchoolInfoActivity.this, "验证失败，请重试");
                    return;
                }
                saveSchoolInfo(buildSchoolInfoJson());

                if (apiResponse.getCode() <= 0) {
                    ToastUtil.show(PerfectSchoolInfoActivity.this, "信息匹配失败，请填写真实信息后重试！");
                    // Recomputes the button state after a mismatch so the user can resubmit
                    // straight away.
                    updateSubmitState();
                } else {
                    startActivity(new Intent(PerfectSchoolInfoActivity.this, ApplyTransferActivity.class));
                    // Finishing means back from ApplyTransferActivity does not return to this
                    // form.
                    finish();
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called for all three watched EditTexts, so any edit re-checks whether submit may be
        // enabled.
        updateSubmitState();
    }

    private void updateSubmitState() {
        boolean enable = false;
        // Enabled only when name, school and class each hold non-blank text, a year has been
        // picked, and an education has been picked.
        enable = (isNotEmpty(nameEdit) && isNotEmpty(schoolEdit) && isNotEmpty(classEdit)
                && 0 != year && null != educationType) ? true : false;
        submitButton.setEnabled(enable);
    }

    private boolean isNotEmpty(EditText edit) {
        // The text is trimmed first, so a field of only spaces counts as empty.
        if (edit.getText().toString().trim().length() == 0) {
            return false;
        }
        return true;
    }
}
