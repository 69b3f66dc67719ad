/*
 * Edits the contact phone held in DormInfoStore. The field opens with the stored value, and save
 * writes the trimmed text back only after validatePhone passes. The RESULT_OK intent carries no
 * extras, so the caller has to re-read DormInfoStore. Back finishes with the default cancelled
 * result.
 */
package com.welbetia.store.ui.dorm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.welbetia.store.R;
import com.welbetia.store.ui.BaseActivity;

import unnamed.DormInfoStore;

public class DormPhoneActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	private Button saveButton;
	private EditText phoneEditText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dormphone_edit);
		
		backButton = (ImageButton) findViewById(R.id.btn_back);
		saveButton = (Button) findViewById(R.id.phoneSaveButton);
		phoneEditText = (EditText) findViewById(R.id.phoneEdittext);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		
		phoneEditText.setText(DormInfoStore.getInstance().getPhone());
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.phoneSaveButton:
			if(validatePhone())
			{
				// Trimmed here as well, so the stored value matches what validatePhone measured.
				DormInfoStore.getInstance().setPhone(phoneEditText.getText().toString().trim());
				
				setResult(Activity.RESULT_OK, new Intent(DormPhoneActivity.this, DormConfirmOrderActivity.class));
				finish();
			}
			break;

		}
	}

/* 验证手机号*/
	private boolean validatePhone()
	{
		// Checks the trimmed length alone. Empty input shows error_phone_empty, and any length
		// other than 11 shows error_phone_error; both return false and leave the screen open. For
		// example, an entry of 10 characters after trimming is rejected, while any 11 characters
		// pass, digits or not.
		if(phoneEditText.getText().toString().trim().length()==0)
		{
			Toast.makeText(DormPhoneActivity.this, getResources().getString(R.string.error_phone_empty), Toast.LENGTH_LONG).show();
			return false;
			
		}
		else if(phoneEditText.getText().toString().trim().length()!=11)
		{
			Toast.makeText(DormPhoneActivity.this, getResources().getString(R.string.error_phone_error), Toast.LENGTH_LONG).show();
			return false;
			
		}
		else
		{
			return true;
		}
	}

	@Override
	public void reload() {
		
	}
	
	@Override
	public void reloadWith(Object object) {
		
	}
}
