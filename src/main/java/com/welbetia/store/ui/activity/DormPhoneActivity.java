/*
 * Edits the phone number used for dorm delivery. The field starts with the stored phone, and
 * saving stores the trimmed text and returns RESULT_OK. Input is accepted only when its trimmed
 * length is exactly 11 characters; otherwise a toast shows the error and the screen stays open.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.welbetia.store.R;

import unnamed.DormSettings;
import unnamed.ToastUtil;

public class DormPhoneActivity extends BaseActivity implements View.OnClickListener {

    private Button saveButton;
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dormphone_edit);

        ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);

        saveButton = (Button) findViewById(R.id.phoneSaveButton);
        phoneEdit = (EditText) findViewById(R.id.phoneEdittext);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        phoneEdit.setText(DormSettings.getInstance().getPhone());
    }

    @Override
    public void onClick(View v) {
        boolean validation = true;
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.phoneSaveButton:
                String errorMessage = null;
                // Text that is empty after trimming gives the empty-phone message; any length
                // other than 11, such as 10 characters, gives the phone-error message.
                if (phoneEdit.getText().toString().trim().length() == 0) {
                    errorMessage = getResources().getString(R.string.error_phone_empty);
                    validation = false;
                } else if (phoneEdit.getText().toString().trim().length() != 11) {
                    errorMessage = getResources().getString(R.string.error_phone_error);
                    validation = false;
                }

                // A toast appears only when a non-blank error message was set.
                if (errorMessage != null && errorMessage.trim().length() > 0) {
                    ToastUtil.show(this, errorMessage);
                }

                if (validation) {
                    // The trimmed text is saved, so an 11-character number typed with spaces
                    // around it is kept without them. The result carries a non-null Intent.
                    DormSettings.getInstance().setPhone(phoneEdit.getText().toString().trim());
                    setResult(Activity.RESULT_OK, new Intent(this, DormConfirmOrderActivity.class));
                    this.finish();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public final void onLoad() {
    }

    @Override
    public final void onNotify(Object v) {
    }
}
