/*
 * Edits the dorm room number. The field starts with the stored room, and saving stores it and
 * returns RESULT_OK before closing. Input that is blank after trimming shows a toast and keeps the
 * screen open.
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

public class DormRoomActivity extends BaseActivity implements View.OnClickListener {

    private Button saveButton;
    private EditText roomEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dormroom_edit);

        ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);

        saveButton = (Button) findViewById(R.id.roomSaveButton);
        roomEdit = (EditText) findViewById(R.id.roomNumbersEdittext);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        roomEdit.setText(DormSettings.getInstance().getRoom());
    }

    @Override
    public void onClick(View v) {
        boolean validate = true;

        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.roomSaveButton:
                // Only blank input is rejected; any non-blank text is accepted whatever its
                // length.
                if (roomEdit.getText().toString().trim().length() == 0) {
                    ToastUtil.show(this, getResources().getString(R.string.error_roomnumber_empty));
                    validate = false;
                }
                if (validate) {
                    // The text is saved as typed, untrimmed, because only the check uses the
                    // trimmed value. The result carries a non-null Intent.
                    DormSettings.getInstance().setRoom(roomEdit.getText().toString());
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
