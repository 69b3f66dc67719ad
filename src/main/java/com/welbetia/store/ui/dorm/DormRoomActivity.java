/*
 * Edits the room number held in DormInfoStore. The field is prefilled, save stores the text when
 * validateRoom passes, and the screen returns RESULT_OK with no extras, so the caller re-reads the
 * store. Back finishes with the default cancelled result.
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

public class DormRoomActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton backButton;
	private Button saveButton;
	private EditText roomEditText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dormroom_edit);
		
		backButton = (ImageButton) findViewById(R.id.btn_back);
		saveButton = (Button) findViewById(R.id.roomSaveButton);
		roomEditText = (EditText) findViewById(R.id.roomNumbersEdittext);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		
		roomEditText.setText(DormInfoStore.getInstance().getRoom());
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.roomSaveButton:
			if(validateRoom())
			{
				// Stored untrimmed, unlike the phone screen: "  302 " passes validation and is
				// saved with its spaces.
				DormInfoStore.getInstance().setRoom(roomEditText.getText().toString());
				
				setResult(Activity.RESULT_OK, new Intent(DormRoomActivity.this, DormConfirmOrderActivity.class));
				finish();
			}
			break;

		}
	}

/*验证房号*/
	private boolean validateRoom() {
	    boolean flag=true;
	   // Only blank input fails, because the trimmed length must be nonzero. For example, "   "
	   // shows error_roomnumber_empty and keeps the screen open.
	   if(roomEditText.getText().toString().trim().length()==0){
		   Toast.makeText(DormRoomActivity.this, getResources().getString(R.string.error_roomnumber_empty), Toast.LENGTH_LONG).show();
		   flag= false;
	   }
		return flag;
	}

	@Override
	public void reload() {
		
	}
	
	@Override
	public void reloadWith(Object object) {
		
	}
}
