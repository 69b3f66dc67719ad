/*
 * Shows the credit limit and a clickable contact taken from the card info passed in the launch
 * extras. onCreate also posts that info as kCreditCardInfoNotification, the key under which
 * WalletActivity registers its observer. Back presses are ignored, so only the home and limit
 * buttons leave, and each of them finishes this screen.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welbetia.store.ui.view.custom.PartClickableTextView;

import com.welbetia.store.Const;
import unnamed.CreditCardResponse;
import com.welbetia.store.utility.NotificationCenter;
import com.welbetia.store.R;
import com.welbetia.store.utility.StringHelper;

public class WalletApplySucessActivity extends BaseActivity implements View.OnClickListener {

	private static final String CREDIT_CARD_INFO_EXTRA = "creditCardInfo";

	/**
	 * onCreate uses the extra without a null check, so it must be present.
	 */
	public static void start(Activity activity, CreditCardResponse.CreditCardInfo creditCardInfo) {
		Intent intent = new Intent(activity, WalletApplySucessActivity.class);
		intent.putExtra(CREDIT_CARD_INFO_EXTRA, creditCardInfo);
		activity.startActivity(intent);
	}

	private TextView amountText;
	private PartClickableTextView contactText;
	private Button goHomeButton;
	private Button limitButton;

	private CreditCardResponse.CreditCardInfo creditCardInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_success);
		creditCardInfo = (CreditCardResponse.CreditCardInfo) getIntent().getSerializableExtra(CREDIT_CARD_INFO_EXTRA);
		amountText = (TextView) findView(R.id.amount_text);
		contactText = (PartClickableTextView) findView(R.id.contact_text);
		goHomeButton = (Button) findView(R.id.home_button);
		limitButton = (Button) findView(R.id.set_limit_button);
		amountText.setText(String.format(StringHelper.ls(R.string.wallet_credit_limit_format), creditCardInfo.getTotalLimit()));
		contactText.setText(String.format(StringHelper.ls(R.string.wallet_connect_format), creditCardInfo.getContact()));
		// Prefixing an empty string turns a null contact into the text "null" instead of passing
		// null.
		contactText.setClickableText("" + creditCardInfo.getContact());
		bindListeners();
		// Posted after the views are filled, with the same object that was read from the extras.
		NotificationCenter.getInstance().postNotification("kCreditCardInfoNotification", creditCardInfo);
	}

	private void bindListeners() {
		goHomeButton.setOnClickListener(this);
		limitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.home_button) {
			goToMainActivity();
			finish();
		} else if (id == R.id.set_limit_button) {
			AscendingLimitActivity.start(this);
			finish();
		}
	}

	/**
	 * 跳转到首页
	 */
	private void goToMainActivity() {
		Intent intent = new Intent();
		intent.setClassName(this, "com.welbetia.store.ui.activity.MainActivity");
		intent.putExtra(Const.EXTRA_LEFT_ITEM, 1);
		startActivity(intent);
	}

	@Override
	public void onResponse(Object o) {

	}

	@Override
	public void onRequestFailed() {

	}

	@Override
	public void onBackPressed() {
		// The empty body swallows the back key.
		return;
	}
}
