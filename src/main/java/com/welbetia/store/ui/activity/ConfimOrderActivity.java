/*
 * Inflates the order-confirmation layout and keeps a reference to its confirm button; the reload
 * and data callbacks are empty.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.widget.Button;

import com.welbetia.store.R;

/**
 * 确认订单界面
 *
 */
public class ConfimOrderActivity extends BaseActivity {

	@SuppressWarnings("unused")
	private Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
        confirmButton = (Button) findViewById(R.id.btn_confirm_order);
	}

	@Override
	public final void onReload() {}

	@Override
	public final void onDataReceived(Object data) {}

}
