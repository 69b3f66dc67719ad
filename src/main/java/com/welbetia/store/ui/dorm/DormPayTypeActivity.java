/*
 * Shows two payment options and marks the one DormInfoStore currently holds. The tapped choice
 * goes back to the caller as the int extra "payType" with RESULT_OK: 0 for cashpayLayout and 1 for
 * alipayLayout. The choice is not written to DormInfoStore here, so the calling activity must read
 * it from the result.
 */
package com.welbetia.store.ui.dorm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welbetia.store.R;

import unnamed.DormInfoStore;

public class DormPayTypeActivity extends Activity implements View.OnClickListener{
	private ImageButton backButton;
	private RelativeLayout cashpayLayout;
	private RelativeLayout alipayLayout;
	private ImageView cashpayImageView;
	private ImageView alipayImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_type);
		
		backButton = (ImageButton) findViewById(R.id.btn_back);
		cashpayLayout = (RelativeLayout) findViewById(R.id.cashpay_Relativelayout);
		alipayLayout = (RelativeLayout) findViewById(R.id.alipay_Relativelayout);
		
		cashpayImageView = (ImageView) findViewById(R.id.cashpayChoseImageView);
		alipayImageView =(ImageView) findViewById(R.id.alipayChoseImageView);
		
		backButton.setOnClickListener(this);
		cashpayLayout.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		
		// Any value other than 0 or 1 leaves both check marks at their layout-defined visibility.
		int payType = DormInfoStore.getInstance().getPayType();
		if(payType==0)
		{
			cashpayImageView.setVisibility(View.VISIBLE);
			alipayImageView.setVisibility(View.GONE);
		}
		else if(payType==1)
		{
			cashpayImageView.setVisibility(View.GONE);
			alipayImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Back finishes without calling setResult, so the caller gets the default
			// RESULT_CANCELED and no data.
			finish();
			break;
		case R.id.cashpay_Relativelayout:
			cashpayImageView.setVisibility(View.VISIBLE);
			alipayImageView.setVisibility(View.GONE);			
			finishWithPayType(0);			
			break;
		case R.id.alipay_Relativelayout:
			alipayImageView.setVisibility(View.VISIBLE);
			cashpayImageView.setVisibility(View.GONE);			
			finishWithPayType(1);
			break;

		}
	}
	
	private void finishWithPayType(int type)
	{
		// The result goes to whichever activity started this one for a result; the component set
		// on this intent does not route it.
		Intent intent= new Intent(DormPayTypeActivity.this, DormConfirmOrderActivity.class);
		intent.putExtra("payType", type);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

}
