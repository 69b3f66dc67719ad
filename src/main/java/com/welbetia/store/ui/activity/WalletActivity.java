/*
 * Shows the user's wallet credit line as a gauge with action buttons, and routes taps to billing,
 * login, phone binding and the open-card application. onCreate either starts a fetch through
 * listenCreditInfo, which hands a CreditCardInfoCallback to the account, or calls refreshState at
 * once for a signed-out user. refreshState reads the card info held by SessionManager, lets
 * applyCreditInfo pick buttons and limits, and then refreshAmountView redraws the gauge. These
 * steps share the fields totalLimit, availableAmount and usedAmount. The observer registered in
 * onCreate is removed in onDestroy under the same key.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.ui.view.custom.CustormBoworrWheel;
import com.welbetia.store.ui.view.custom.NomalTitleToolBar;
import com.welbetia.store.ui.view.custom.PartClickableTextView;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

import java.util.Observer;

import unnamed.CreditCardInfoCallback;
import unnamed.CreditCardInfoObserver;
import unnamed.CreditCardResponse;
import unnamed.Navigator;
import com.welbetia.store.utility.NotificationCenter;
import com.welbetia.store.R;
import com.welbetia.store.utility.StringHelper;
import unnamed.AccountInfo;
import unnamed.SessionManager;
import unnamed.WalletBottomMarginListener;
import unnamed.WalletCardPresenter;
import unnamed.WalletHelper;
import unnamed.WalletRefreshListener;
import unnamed.WalletTitleRightClickListener;

public class WalletActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code 11 for the login screen; onActivityResult matches it to fetch card info again
	 * after a successful login.
	 */
	private static final int REQUEST_LOGIN = 0xB;
	private WalletCardPresenter walletPresenter;
	private LinearLayout cardInfoLayout;
	private NomalTitleToolBar titleBar;
	private LinearLayout bottomLayout;
	private CustormBoworrWheel borrowWheel;
	private FrameLayout contentContainer;
	private TextView hintText;
	private Button closeButton;
	private Button billButton; // 账单
	private Button applyOpenButton; // 申请开卡
	private Button confirmButton;
	public static final String SPAN_EXTRA_KEY = "isSpan";
	private Observer pendingObserver;
	/**
	 * Kept so onDestroy can remove the exact instance that was registered under
	 * kCreditCardInfoNotification.
	 */
	private Observer creditCardInfoObserver;
	private RefreshBackgroundView refreshView;
	private PartClickableTextView tipTextView;
	/**
	 * Written and read only through the static setCurrentState and getCurrentState helpers;
	 * nothing in this class interprets the value.
	 */
	private int currentState;
	/**
	 * Request code 12; a successful phone binding that reports is_bound_success goes straight on
	 * to the application screen.
	 */
	private final int REQUEST_PHONE_BOUND = 0xC; // 绑定手机请求码
	private boolean isAuthorized = false;
	/*信用卡额度*/
	private float totalLimit = 8000f;
	/*可用额度*/
	private float availableAmount = 8000f;
	/*已经使用额度*/
	private float usedAmount = totalLimit - availableAmount;

	/**
	 * These static helpers take the instance explicitly, so code holding an activity can read and
	 * change its private state; setCurrentState returns the value it stored.
	 */
	public static int setCurrentState(WalletActivity activity, int state) {
		activity.currentState = state;
		return state;
	}

	public static void loadCreditInfo(WalletActivity activity, AccountInfo service) {
		activity.listenCreditInfo(service);
	}

	public static boolean getAuthorized(WalletActivity activity) {
		return activity.isAuthorized;
	}

	public static LinearLayout getCardInfoLayout(WalletActivity activity) {
		return activity.cardInfoLayout;
	}

	public static int getCurrentState(WalletActivity activity) {
		return activity.currentState;
	}

	public static RefreshBackgroundView getRefreshView(WalletActivity activity) {
		return activity.refreshView;
	}

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, WalletActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * findViews must run before bindListeners, which attaches handlers to the views it finds. A
	 * signed-in user with account info gets the loading indicator and an asynchronous fetch;
	 * anyone else sees the default state at once. The notification observer is registered in both
	 * cases.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		findViews();
		bindListeners();
		AccountInfo creditCardService = SessionManager.getInstance().user;
		if (SessionManager.getInstance().isLoggedIn() && creditCardService != null) {
			// 已登录
			refreshView.startLoading();
			listenCreditInfo(creditCardService);
		} else {
			refreshState();
		}
		registerCreditNotification();
	}

	/**
	 * Besides binding views, this creates the WalletCardPresenter over contentContainer and
	 * empties the container before adding the presenter's view, so afterwards that view is its
	 * only child.
	 */
	public void findViews() {
		titleBar = (NomalTitleToolBar) findView(R.id.title_tool_bar);
		cardInfoLayout = (LinearLayout) findView(R.id.view_linear_layout);
		bottomLayout = (LinearLayout) findView(R.id.bottom_layout);
		borrowWheel = (CustormBoworrWheel) findView(R.id.custom_wheel);
		contentContainer = (FrameLayout) findView(R.id.content_container);
		hintText = (TextView) findView(R.id.hint_text);
		closeButton = (Button) findView(R.id.button_close_pos);
		billButton = (Button) findView(R.id.button_wallet_bill);
		applyOpenButton = (Button) findView(R.id.applyopen_btnl);
		confirmButton = (Button) findView(R.id.confirm_btn);
		refreshView = (RefreshBackgroundView) findView(R.id.refresh_view);
		tipTextView = (PartClickableTextView) findView(R.id.tip_text_view);
		walletPresenter = new WalletCardPresenter(this, contentContainer);
		contentContainer.removeAllViews();
		contentContainer.addView(walletPresenter.getView());
	}

	protected void bindListeners() {
		billButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		applyOpenButton.setOnClickListener(this);
		refreshView.setiRefreshListener(new WalletRefreshListener(this));
		titleBar.setRightTextItmClickLinstener(new WalletTitleRightClickListener(this));
		borrowWheel.setIbottomMarginListener(new WalletBottomMarginListener(this));
	}

	@Override
	public void onResponse(Object o) {
	}

	@Override
	public void onRequestFailed() {
	}

	/**
	 * A signed-in user whose account has no card info leaves every view as it was. A signed-out
	 * user sees whatever limits the fields hold, 8000 of 8000 at first, with white center text.
	 */
	public void refreshState() {
		SessionManager cardService = SessionManager.getInstance();
		if (cardService.isLoggedIn() && cardService.user != null) {
			CreditCardResponse.CreditCardInfo creditCardInfo = SessionManager.getInstance().user.getCreditCardInfo();
			if (creditCardInfo != null) {
				// An overdue card shows the hint and disables the close button; a card that is not
				// overdue hides the hint but keeps its space.
				if (creditCardInfo.isOverdue()) {
					hintText.setVisibility(View.VISIBLE);
					closeButton.setEnabled(false);
				} else {
					hintText.setVisibility(View.INVISIBLE);
					closeButton.setEnabled(true);
				}
				applyCreditInfo(creditCardInfo);
				// Any status other than 0 or 5 shows the waiting-for-review tip, with the contact
				// inserted into the format and made clickable. For example, status 1 shows it and
				// status 5 hides it.
				if (creditCardInfo.getStatus() != 0 && creditCardInfo.getStatus() != 5) {
					tipTextView.setVisibility(View.VISIBLE);
					tipTextView.setText(String.format(StringHelper.ls(R.string.wallet_wait_review_format),
							creditCardInfo.getContact()));
					tipTextView.setClickableText(creditCardInfo.getContact());
				} else {
					tipTextView.setVisibility(View.GONE);
				}
			}
		} else {
			borrowWheel.setCenterTextColor(R.color.color_ffffff);
			refreshAmountView();
			hintText.setVisibility(View.INVISIBLE);
			closeButton.setEnabled(true);
		}
	}

	/**
	 * Branch order decides the result. Status 1 with bill state 2 or 0 is matched before the
	 * overdue checks, but status 1 with bill state 1 or 3 comes after them, so an overdue status-1
	 * card with bill state 1 takes the overdue branch and gets white center text. Status 5 and
	 * every unmatched case reset both limits to 8000 and label the gauge as not open; status 5
	 * shows the confirm button, the fallback shows the apply button.
	 */
	private void applyCreditInfo(CreditCardResponse.CreditCardInfo creditCardInfo) {
		// The card's own limits are copied first; only the status-5 branch and the fallback
		// overwrite them.
		totalLimit = creditCardInfo.getTotalLimit();
		availableAmount = creditCardInfo.getAvailableLimit();
		// Default center colour; the overdue, status-5 and fallback branches switch it to white.
		borrowWheel.setCenterTextColor(R.color.wallet_count_font);
		applyOpenButton.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
		if (creditCardInfo.getStatus() == 1 && creditCardInfo.getBillState() == 2) {
			closeButton.setVisibility(View.VISIBLE);
			billButton.setVisibility(View.VISIBLE);
		} else if (creditCardInfo.getStatus() == 1 && creditCardInfo.getBillState() == 0) {
			closeButton.setVisibility(View.VISIBLE);
			billButton.setVisibility(View.VISIBLE);
		} else if (creditCardInfo.isOverdue() && creditCardInfo.getBillState() == 2) {
			closeButton.setVisibility(View.GONE);
			billButton.setVisibility(View.VISIBLE);
			borrowWheel.setCenterTextColor(R.color.color_ffffff);
		} else if (creditCardInfo.isOverdue() && creditCardInfo.getBillState() == 0) {
			closeButton.setVisibility(View.GONE);
			billButton.setVisibility(View.VISIBLE);
			borrowWheel.setCenterTextColor(R.color.color_ffffff);
		} else if (creditCardInfo.isOverdue() && creditCardInfo.getBillState() == 1) {
			closeButton.setVisibility(View.VISIBLE);
			billButton.setVisibility(View.VISIBLE);
			borrowWheel.setCenterTextColor(R.color.color_ffffff);
		} else if (creditCardInfo.isOverdue() && creditCardInfo.getBillState() == 3) {
			closeButton.setVisibility(View.VISIBLE);
			billButton.setVisibility(View.VISIBLE);
			borrowWheel.setCenterTextColor(R.color.color_ffffff);
		} else if (creditCardInfo.getStatus() == 4) {
			closeButton.setVisibility(View.GONE);
			billButton.setVisibility(View.VISIBLE);
		} else if (creditCardInfo.getStatus() == 5) {
			confirmButton.setVisibility(View.VISIBLE);
			billButton.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
			totalLimit = 8000.0f;
			availableAmount = 8000.0f;
			borrowWheel.setTextTop(StringHelper.ls(R.string.wallet_limit_not_open));
			borrowWheel.setCenterTextColor(R.color.color_ffffff);
		} else if (creditCardInfo.getStatus() == 1 && creditCardInfo.getBillState() == 1) {
			closeButton.setVisibility(View.VISIBLE);
			billButton.setVisibility(View.VISIBLE);
		} else if (creditCardInfo.getStatus() == 1 && creditCardInfo.getBillState() == 3) {
			closeButton.setVisibility(View.VISIBLE);
			billButton.setVisibility(View.VISIBLE);
		} else {
			// Reached for status 0, for status 2 or 3 when the card is not overdue, and for a
			// status-1 bill state outside 0 to 3.
			applyOpenButton.setVisibility(View.VISIBLE);
			billButton.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
			totalLimit = 8000.0f;
			availableAmount = 8000.0f;
			borrowWheel.setTextTop(StringHelper.ls(R.string.wallet_limit_not_open));
			borrowWheel.setCenterTextColor(R.color.color_ffffff);
		}
		// Recomputed after the branches so it matches the limits shown; a total of 10000 with 2500
		// available gives 7500.
		usedAmount = totalLimit - availableAmount;
		// The presenter gets the same card info, after the limits are settled.
		walletPresenter.bind(creditCardInfo);
		refreshAmountView();
	}

	/*刷新信用卡信息体*/
	private void refreshAmountView() {
		// The gauge is drawn from the shared limit fields, so callers must set those fields before
		// calling.
		borrowWheel.setAmount(totalLimit);
		borrowWheel.setCenterText(String.format(StringHelper.ls(R.string.wallet_amount_format),  availableAmount));
		if (!SessionManager.getInstance().isLoggedIn() || SessionManager.getInstance().user == null)
			hintText.setVisibility(View.INVISIBLE);

		// The arc spans up to 200 in proportion to the share still available: 6000 of 8000 gives
		// (int)(200 * 0.75) = 150. The string round trip yields totalLimit itself. A total of 0
		// makes the float division NaN or infinite, which the int cast turns into 0 or
		// Integer.MAX_VALUE.
		borrowWheel.setAngle((int)(200f  * (availableAmount / Float.valueOf("" + totalLimit))));
		borrowWheel.start();
	}

	/**
	 * Each call sends a new request with a fresh CreditCardInfoCallback that holds this activity.
	 */
	private void listenCreditInfo(AccountInfo service) {
		service.fetchCreditCardInfo(new CreditCardInfoCallback(this));
	}

	/**
	 * The bill branch always calls the Navigator first. It then sends a signed-out user to login
	 * with request code 11 and a signed-in user to the bill list. The apply branch opens the
	 * application only when the profile has a non-empty phone, and otherwise asks for phone
	 * binding first. It reads SessionManager's user without a null check, so it relies on a
	 * signed-in user.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_close_pos) {
			WalletHelper.openService(this);
			finish();
		} else if (id == R.id.button_wallet_bill) {
			Navigator.getInstance().navigate(this, Navigator.NavigationTarget.baijiejie_check_bill);
			if (!SessionManager.getInstance().isLoggedIn())
				startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
			else launchActivity(MyBillFragmentActivity.class);
		} else if (id == R.id.applyopen_btnl) {
			if (SessionManager.getInstance().user.getProfile().getPhone() != null
					&& !"".equals(SessionManager.getInstance().user.getProfile().getPhone())) {
				WalletApplyOpenActivity.start(this);
			} else {
				Intent intent = new Intent(this, PhoneBoundActivity.class);
				startActivityForResult(intent, REQUEST_PHONE_BOUND);
			}
		} else if (id == R.id.confirm_btn) {
			WalletHelper.openService(this);
		}
	}

	protected void launchActivity(Class<?> clazz) {
		launchActivityWithExtras(clazz, null);
	}

	/**
	 * A null bundle starts the activity with no extras.
	 */
	protected void launchActivityWithExtras(Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(this, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * Pairs with the removal in onDestroy. A second call overwrites the field, so only the latest
	 * observer can be removed there.
	 */
	public void registerCreditNotification() {
		creditCardInfoObserver = new CreditCardInfoObserver(this);
		NotificationCenter.getInstance().addObserver("kCreditCardInfoNotification", creditCardInfoObserver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NotificationCenter.getInstance().removeObserver("kCreditCardInfoNotification", creditCardInfoObserver);
	}
	
	/**
	 * After a successful login, shows the loading message and fetches again if account info is now
	 * present. After phone binding, the application screen opens only when the result carries
	 * is_bound_success set to true; a cancelled result or missing data does nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
			AccountInfo creditCardService = SessionManager.getInstance().user;
			if (creditCardService != null) {
				// 已登录
				showMessage(R.string.loading);
				listenCreditInfo(creditCardService);
			}
		} else if (requestCode == REQUEST_PHONE_BOUND && resultCode == RESULT_OK) {
			if (intent != null && intent.getBooleanExtra("is_bound_success", false))
				startActivity(new Intent(this, WalletApplyOpenActivity.class));

		}
	}
}
