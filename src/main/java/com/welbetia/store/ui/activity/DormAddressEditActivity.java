/*
 * Edits a dormitory contact phone and room number. Fields are prefilled from an "address" extra's
 * phone, or from DormSettings when opened with actName "queueOrderAct". Save checks, in order,
 * that the phone is non-empty, the room is non-empty and the phone is 11 characters, and toasts
 * the first failure. Only the "queueOrderAct" caller gets valid input stored in DormSettings and a
 * RESULT_OK result.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.welbetia.store.R;
import com.welbetia.store.model.user.UserAddress;

import unnamed.DormSettings;
import unnamed.ToastUtil;

/**
 * 添加地址
 *
 */
public class DormAddressEditActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backButton;
	private Button saveButton;
	private EditText phoneEdit;
	private EditText roomEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_edit);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		saveButton = (Button) findViewById(R.id.address_save);
		phoneEdit = (EditText) findViewById(R.id.address_phoneEdittext);
		// The phone field takes focus as the screen opens.
		phoneEdit.requestFocus();
		roomEdit = (EditText) findViewById(R.id.address_roomNumbersEdittext);

		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		initCommonViews();

		// An "address" extra takes precedence over actName and fills only the phone.
		if (getIntent().getSerializableExtra("address") != null) {
			UserAddress address = (UserAddress) getIntent().getSerializableExtra(
					"address");
			phoneEdit.setText(address.phone);
		} else if (getIntent().getStringExtra("actName") != null
				&& "queueOrderAct".equals(getIntent().getStringExtra("actName"))) {
			phoneEdit.setText(DormSettings.getInstance().getPhone());
			roomEdit.setText(DormSettings.getInstance().getRoom());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.address_save:
			// 判断手机号
			String phoneStr = null;
			boolean isRight = true;
			// Checks stop at the first failure. A 10-character phone with a room gives the
			// phone-error message. Only length is checked, not the characters.
			if (phoneEdit.getText().toString().trim().length() == 0) {
				phoneStr = getResources().getString(R.string.error_phone_empty);
				isRight = false;
			} else if (roomEdit.getText().toString().trim().length() == 0) {
				phoneStr = getResources().getString(R.string.error_roomnumber_empty);
				isRight = false;
			} else if (phoneEdit.getText().toString().trim().length() != 11) {
				phoneStr = getResources().getString(R.string.error_phone_error);
				isRight = false;
			}
			// A toast appears only when a check failed and set a message.
			if (phoneStr != null && phoneStr.trim().length() > 0) {
				ToastUtil.show(DormAddressEditActivity.this,
						phoneStr);
			}
			// Saving and closing happen only when opened with actName "queueOrderAct". Otherwise
			// valid input neither saves nor closes. The stored room is the untrimmed text.
			if (isRight && getIntent().getStringExtra("actName") != null
					&& "queueOrderAct".equals(getIntent().getStringExtra("actName"))) {
				DormSettings.getInstance().setRoom(roomEdit.getText().toString());

				// The phone is stored trimmed.
				DormSettings.getInstance().setPhone(phoneEdit.getText().toString().trim());

				// The result intent names DormConfirmOrderActivity as its component.
				setResult(RESULT_OK, new Intent(this,
						DormConfirmOrderActivity.class));
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onReload() {}

	@Override
	public final void onDataReceived(Object data) {}

}
