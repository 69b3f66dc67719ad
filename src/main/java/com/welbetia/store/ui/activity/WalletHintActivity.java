/*
 * Shows a wallet-upgrade hint screen with three buttons. onCreate looks up the views, sends their
 * clicks to this activity, then chooses between the open-wallet layout and the upgrade button
 * using the session's wallet and credit-apply data. The open path first checks for a bound phone.
 * Without one, it detours through PhoneBoundActivity for a result and goes on to the open screen
 * only when that result reports success.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.CreditApplyResponse;
import com.welbetia.store.R;
import unnamed.SessionManager;
import unnamed.WalletInfoResponse;

public class WalletHintActivity extends BaseActivity implements OnClickListener{
	
	public static final String TYPE_LOGIN = "spandLogin";
	public static final String TYPE_SPAND = "spandSpand";
	public static final String TYPE_LOGIN_OR_SPAND = "spandLoginOrSpand";
    
	private TextView hintText;
	private Button billButton, applyButton, upgradeButton;
	private LinearLayout openLayout;
	private String type;
	
	/**
	 * Request code given to PhoneBoundActivity; onActivityResult matches on it to recognise the
	 * reply from the phone-binding step.
	 */
	private final int boundRequestCode = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch);
		
		initViews();
		setListeners();
		// Must run after initViews, because it toggles openLayout and upgradeButton, which
		// initViews looks up.
		refreshLayout();
	}
	
	private void initViews() {		
		hintText = (TextView) findView(R.id.CD);
		billButton = (Button) findView(R.id.bY);
		applyButton = (Button) findView(R.id.bT);
		upgradeButton = (Button) findView(R.id.bX);
		
		openLayout = (LinearLayout) findView(R.id.oZ);
		
		Spanned text = Html.fromHtml("<font color=\"#DE000000\">从3月15日起，白花花正式升级为</font>" +
				"<font color=\"#F54642\">59钱包</font><font color=\"#DE000000\">啦! <br/>升级后，你的</font>" +
				"<font color=\"#FCB300\">免息额度</font><font color=\"#DE000000\">会更多，让你</font>" +
				"<font color=\"#FCB300\">任性随便花</font><font color=\"#DE000000\">。</font>");

		hintText.setText(text);
	}
	
	private void setListeners() {
		billButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		upgradeButton.setOnClickListener(this);
	}
	
	private void refreshLayout() {
		WalletInfoResponse.WalletInfo walletInfo = SessionManager.getInstance().session.getWalletInfo();
		CreditApplyResponse.CreditApplyInfo applyInfo = SessionManager.getInstance().session.getCreditApplyInfo();
		// The open layout shows only when the credit-apply detail exists and is available, and
		// there is either no wallet info or a wallet status of 0. For example, wallet status 1
		// falls through to the upgrade button.
		if (applyInfo != null && applyInfo.getDetail() != null && applyInfo.getDetail().isAvailable() 
				&& (walletInfo == null || walletInfo.getStatus() == 0)) {
			openLayout.setVisibility(View.VISIBLE);
			upgradeButton.setVisibility(View.GONE);
			return;
		}
		
		openLayout.setVisibility(View.GONE);
		upgradeButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDataReceived(Object data) {
	}

	@Override
	public void reload() {
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bY) {//账单
			startActivity(new Intent(this, MyBillFragmentActivity.class));
		} else if (v.getId() == R.id.bT) {//开通钱包
			// A null or empty phone counts as unbound, so the user must bind one before the wallet
			// can be opened.
			if (SessionManager.getInstance().session.getUser().getPhone() == null || "".equals(SessionManager.getInstance().session.getUser().getPhone())) {
				startActivityForResult(new Intent(this, PhoneBoundActivity.class), boundRequestCode);
			} else {
				WalletApplyOpenActivity.start(this);
			}
		} else if (v.getId() == R.id.bX) {
			WalletActivity.start(this);
			// finish removes this hint from the back stack, so leaving WalletActivity does not
			// return here.
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent, or a false or missing is_bound_success extra, leaves the user on
		// this screen.
		if (requestCode == boundRequestCode
				&& data != null) {
			boolean isBound = data.getBooleanExtra("is_bound_success", false);
			if (isBound) {
				startActivity(new Intent(this, WalletApplyOpenActivity.class));
			}
		}
	}
}
