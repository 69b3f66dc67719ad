/*
 * Lets the user write an order message. The text arrives in the "mLeaveAmessage" extra and leaves
 * in the "leave_a_message" extra of a RESULT_OK result. Unlike the phone and room screens, nothing
 * is stored in DormInfoStore; the text travels only through intents.
 */
package com.welbetia.store.ui.dorm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.welbetia.store.R;
import com.welbetia.store.ui.BaseActivity;
import com.welbetia.store.ui.activity.DormConfirmOrderActivity;

public class DormRemarksActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton backButton;
	private Button okButton;
	private EditText messageEditText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_a_message);
		
		backButton = (ImageButton) findViewById(R.id.btn_back);
	     okButton = (Button) findViewById(R.id.leaveAmessagOkButton);
	     
	    backButton.setOnClickListener(this);
	    okButton.setOnClickListener(this);
	    
	    messageEditText = (EditText) findViewById(R.id.leaveAmessagEdittext);
	    
	    String mLeaveAmessage = this.getIntent().getStringExtra("mLeaveAmessage");
	    // A null or empty extra leaves the field as the layout defines it. Otherwise the field is
	    // prefilled and the cursor moves to the end of the text.
	    if(mLeaveAmessage!=null && !mLeaveAmessage.isEmpty())
	    {
	    	messageEditText.setText(mLeaveAmessage);
	    	messageEditText.setSelection(mLeaveAmessage.length());
	    }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.leaveAmessagOkButton:
			Intent intent= new Intent(DormRemarksActivity.this, DormConfirmOrderActivity.class);
			// The text is sent untrimmed and may be empty, since no validation runs before
			// returning. Back instead finishes with no data.
			intent.putExtra("leave_a_message", messageEditText.getText().toString());
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		}
	}

	@Override
	public void reload() {
		
	}

	@Override
	public void reloadWith(Object object) {
		
	}

}
