/*
 * Shows the result screen after a successful payment, filled from intent extras when
 * initViewsAndData runs. bindIntentData sets the order fields, a one-time ad image, payment type
 * and amount text, stores a last_neworder_type value, and for some order types asks
 * RecommendPresenter for recommendations. Loaded items come back through onItemsLoaded and fill
 * shareList. A bind dialog is built after the extras are read and shown for type 19 when
 * SessionManager reports no Wechat binding. Buttons lead home, to a type-specific order detail or
 * to customer service.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.AppDelegate;
import com.welbetia.store.base.BaseCommonActivity;
import com.welbetia.store.net.result.ShareInfo;
import com.welbetia.store.ui.view.OrderShareInfoGrid;
import com.welbetia.store.ui.view.custom.ListViewForScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.SessionManager;
import com.welbetia.store.utility.StringHelper;
import unnamed.LinkOpener;
import unnamed.IntentKeys;
import unnamed.Analytics;
import unnamed.UserInfo;
import unnamed.PaymentResult;
import unnamed.BusinessTypes;
import com.welbetia.store.R;
import unnamed.RecommendPresenter;
import unnamed.OrderItemClickListener;
import unnamed.DialogButtonListener;
import unnamed.ResultShareAdapter;
import unnamed.AlertDialogBuilder;
import unnamed.Navigator;
import com.welbetia.store.utility.UserDefaults;
import unnamed.PaymentCallback;
import unnamed.LogUtil;

public class BoxCheckOutSucceedActivity extends BaseCommonActivity implements View.OnClickListener, PaymentCallback {

	private TextView orderSnText;
	private TextView payTypeText;
	private TextView statusText;
	private TextView continueButton;
	private TextView orderButton;
	private String title;
	private String orderSn;
	private int paymentChannel;
	private int orderType;

	private TextView amountText;
	private TextView titleText;
	private TextView noticeText;

	private float amount;

	private int payType;
	private ListViewForScrollView shareList;
	private OrderShareInfoGrid shareGrid;

	private boolean useDiscount;
	private float discountAmount;
	private AlertDialogBuilder dialog;
	private TextView helpButton;
	private TextView serviceButton;
	private RecommendPresenter recommendPresenter;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private RelativeLayout mAdLayout;
	private String imageUrl;
	private ImageView adImage;
	private ImageView closeAdButton;
	/**
	 * Preference key whose true value means the ad was already shown once; it is never reset here.
	 */
	private static String closeAdKey = "sp_key_is_close";

	/**
	 * Static accessors let classes that only hold the activity reach its private dialog and link
	 * opener.
	 */
	public static AlertDialogBuilder getDialog(BoxCheckOutSucceedActivity activity) {
		return activity.dialog;
	}

	public static void openResultLink(BoxCheckOutSucceedActivity activity, PaymentResult.PaymentResultItem item) {
		activity.openResultLink(item);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onDataReceived(Object entity) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_box_checkoutsucceed;
	}

	@Override
	public void findViews() {
		titleText = (TextView) findViewById(R.id.checkoutsuccess_title);
		orderSnText = (TextView) findViewById(R.id.checkoutsuccess_order_sn);
		payTypeText = (TextView) findViewById(R.id.checkoutsuccess_pay_type);
		shareGrid = (OrderShareInfoGrid) findViewById(R.id.checkout_succcess_share_grid);
		statusText = (TextView) findViewById(R.id.checkoutsuccess_status);
		continueButton = (TextView) findViewById(R.id.checkoutsuccess_continue);
		orderButton = (TextView) findViewById(R.id.checkoutsuccess_viewit);
		amountText = (TextView) findViewById(R.id.checkoutsuccess_amount);
		shareList = (ListViewForScrollView) findViewById(R.id.checkoutsuccess_sharelist);

		noticeText = (TextView) findViewById(R.id.checkoutsuccess_notice);

		helpButton = (TextView) findView(R.id.checkoutsuccess_contact_service);
		serviceButton = (TextView) findView(R.id.checkoutsuccess_contact_online);
		mAdLayout = (RelativeLayout) findView(R.id.checkout_success_ad_show);
		closeAdButton = (ImageView) findView(R.id.close_ad_cross);
		adImage = (ImageView) findView(R.id.checkout_success_ad_image);

	}

	@Override
	public void initPresenter() {
		recommendPresenter = new RecommendPresenter(this);
	}

	@Override
	public void bindListeners() {
		continueButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		serviceButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		closeAdButton.setOnClickListener(this);
		// OrderItemClickListener gets this activity; shareList has no adapter until onItemsLoaded
		// supplies one.
		shareList.setOnItemClickListener(new OrderItemClickListener(this));
	}

	@Override
	public void onViewReady() {

	}

	@Override
	public void initViewsAndData() {
		// bindIntentData must run first because the check below reads orderType, and initDialog
		// must run before dialog.show() or dialog would still be null. bindIntentData can call
		// loadRecommendations, so initPresenter must already have set recommendPresenter.
		bindIntentData();
		initDialog();
		if (orderType == 19 && !SessionManager.getInstance().isWechatBound()) {
			dialog.show();
		}
	}

	@Override
	public boolean isNavBarHidden() {
		return false;
	}

	private void initDialog() {
		dialog = AlertDialogBuilder.create(this);
		dialog.setTitle(R.string.dialog_title_wx_bind);
		dialog.setContent(getString(R.string.dialog_content_wx_bind));
		dialog.setConfirmText(getString(R.string.dialog_btn_bind_now));
		dialog.setConfirmListener(new DialogButtonListener(this));

	}

	private void bindIntentData() {
		if (getIntent() != null) {
			final Intent intent = getIntent();
			title = intent.getStringExtra(IntentKeys.TITLE);
			orderSn = intent.getStringExtra(IntentKeys.ORDER_SN);

			// Logs the current time in milliseconds together with the order number at error level.
			Log.e("支付", "支付时间：" + new Date().getTime() + "  订单号：" + orderSn);
			paymentChannel = intent.getIntExtra(IntentKeys.PAY_CHANNEL, -1);
			payType = intent.getIntExtra(IntentKeys.PAY_TYPE, -1);
			// Unlike the getXxxExtra calls, this goes through getExtras(); a missing list key
			// leaves shareInfos null, which is passed to shareGrid as is.
			shareInfos = intent.getExtras().getParcelableArrayList(IntentKeys.SHARE_INFOS);
			orderType = intent.getIntExtra(IntentKeys.ORDER_TYPE, -1);
			LogUtil.debug(payType);
			amount = intent.getFloatExtra(IntentKeys.AMOUNT, 0);
			imageUrl = intent.getStringExtra(IntentKeys.IMAGE_URL);
			// the ad is shown only once
			if (imageUrl != null && !"".equals(imageUrl)&&!UserDefaults.getBoolean(closeAdKey, false)) {
				mAdLayout.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imageUrl, adImage);
				UserDefaults.putBoolean(closeAdKey, true);

			}
			if (title != null)
				titleText.setText(title);
			if (orderSn != null)
				orderSnText.setText(orderSn);
			payTypeText.setText(paymentTypeName(payType));
			// A zero amount overrides the payment type label set just above with pure_credit,
			// whatever payType was.
			if (amount == 0) {
				payTypeText.setText(R.string.pure_credit);
			}

			if (orderType == 12) {
				noticeText.setText(R.string.putrequest_tgi_notice);
			}

			amountText.setText("￥" + String.format("%.2f", amount));

			switch (orderType) {
			case 4:
				statusText.setText(R.string.boxcheckoutsuccess_mishu_status);
				AppDelegate.getInstance().preferences
						.edit()
						.putInt("last_neworder_type", 0).commit();
				loadRecommendations();

				break;
			case 6:
				statusText.setText(R.string.checkout_waimai);
				AppDelegate.getInstance().preferences
						.edit()
						.putInt("last_neworder_type", 3).commit();
				break;
			case 7:
				statusText
						.setText(R.string.boxcheckoutsuccess_packages_status);
				AppDelegate.getInstance().preferences
						.edit()
						.putInt("last_neworder_type", 1).commit();
				loadRecommendations();
				break;
			case 8:
				statusText.setText(R.string.boxcheckoutsuccess_giftcard_status);
				AppDelegate.getInstance().preferences
						.edit()
						.putInt("last_neworder_type", 4).commit();
				break;
			// Type 10 replaces the amount text set above with the credit_order_amount_helper
			// format string; with useDiscount true and discountAmount 5.0 the string is formatted
			// with 5.0, otherwise with amount.
			case 10:
				useDiscount = intent
						.getBooleanExtra(IntentKeys.USE_DISCOUNT, false);
				discountAmount = intent.getFloatExtra(
						IntentKeys.DISCOUNT_AMOUNT, 0);

				statusText
						.setText(useDiscount ? R.string.boxcheckoutsuccess_credit_success
								: R.string.boxcheckoutsuccess_pay_sucess);
				amountText
						.setText(String
								.format(StringHelper
										.ls(R.string.credit_order_amount_helper),
										useDiscount ? discountAmount : amount));
				AppDelegate.getInstance().preferences
						.edit()
						.putInt("last_neworder_type", 10).commit();
				break;
			case 12:
				statusText.setText(R.string.boxcheckoutsuccess_ticket_status);
				AppDelegate.getInstance().preferences
						.edit()
						.putInt("last_neworder_type", 7).commit();
				loadRecommendations();
				break;
			case 19:
				statusText
						.setText(R.string.boxcheckoutsuccess_net_mobile_status);
				AppDelegate.getInstance().preferences
						.edit()
						.putInt("last_neworder_type", 2).commit();
				break;
			default:
				break;
			}
			// Runs for every order type, including those with no case.
			shareGrid.setmShareInfos(shareInfos);
		}
	}

	/**
	 * Maps a payment type code to a display label; types 2 and 6 share one label, and any code
	 * without a case, including the -1 default for a missing extra, gets the fixed literal
	 * fallback.
	 */
	private String paymentTypeName(int type) {
		String channel;
		switch (type) {
		case 0:
			channel = StringHelper.ls(R.string.boxcheckoutsuccess_pay_balance);
			break;
		case 1:
			channel = StringHelper
					.ls(R.string.boxcheckoutsuccess_pay_wx_in_app);
			break;
		case 2:
			channel = StringHelper.ls(R.string.boxcheckoutsuccess_pay_payzfb);
			break;
		case 3:
			channel = StringHelper
					.ls(R.string.boxcheckoutsuccess_pay_qr_wx_web);
			break;
		case 4:
			channel = StringHelper
					.ls(R.string.boxcheckoutsuccess_pay_bank);
			break;
		case 5:
			channel = StringHelper
					.ls(R.string.boxcheckoutsuccess_pay_bank_in_app);
			break;
		case 6:
			channel = StringHelper.ls(R.string.boxcheckoutsuccess_pay_payzfb);
			break;
		case 8:
			channel = StringHelper.ls(R.string.credit_pay);
			break;
		case 13:
			channel = StringHelper.ls(R.string.boxcheckoutsuccess_pay_wap);
			break;

		default:
			channel = "未知支付方式";
			break;
		}
		return channel;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.checkoutsuccess_continue) {
			continueShopping();
		} else if (id == R.id.checkoutsuccess_viewit) {
			viewOrderDetail();
		} else if (id == R.id.checkoutsuccess_contact_service) {
			// Both contact buttons open the same customer service screen.
			Navigator.toCustomerService(this);
		} else if (id == R.id.checkoutsuccess_contact_online) {
			Navigator.toCustomerService(this);
		} else if (id == R.id.close_ad_cross) {//关闭广告
			// Only hides the ad; the shown-once flag was already stored when it appeared.
			mAdLayout.setVisibility(View.GONE);
		}

	}

	protected void continueShopping() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("business_type", BusinessTypes.nameOf(orderType));
		Analytics.getInstance().onEvent(this,
				Analytics.AnalyticsEvents.checkout_success_continue_shopping, map);

		// Unlike viewOrderDetail, this does not call finish(), so the activity is not closed here.
		Navigator.toHome(this, 0);

	}

	protected void viewOrderDetail() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("business_type", BusinessTypes.nameOf(orderType));
		Analytics.getInstance().onEvent(this, Analytics.AnalyticsEvents.checkout_success_my_order, map);

		// Type 6 is the only branch that builds an explicit Intent; 10, 19 and 8 go through their
		// own helpers, and every other type, including -1, opens CommonOrderDetailsActivity with
		// the order number and type.
		if (orderType == 6) {
			Intent intent = new Intent(this, ElemeOrderDetailActivity.class);
			intent.putExtra("order_sn", orderSn);
			startActivity(intent);

		}

		else if (orderType == 10) {
			CreditOrderDetailActivity.start(this, orderSn, orderType);
		}

		else if (orderType == 19) {
			Navigator.toOrderDetail(this, orderSn);
		}

		else if (orderType == 8) {
			Navigator.toOrderDetail(this, orderSn, 1);

		} else {

			CommonOrderDetailsActivity.start(this, orderSn, orderType);

		}

		finish();
	}

	private void openResultLink(PaymentResult.PaymentResultItem item) {
		// Items with an empty URL, as judged by StringHelper.isEmpty, are ignored and nothing
		// opens.
		if (!StringHelper.isEmpty(item.getUrl())) {
			LinkOpener.open(item.getUrl());
		}
	}

	// 绑定返回的列表数据
	private void bindShareAdapter(List<PaymentResult.PaymentResultItem> list) {
		ResultShareAdapter adapter = new ResultShareAdapter(this, list);
		shareList.setAdapter(adapter);
	}

	/**
	 * share share 的数据
	 */
	private ArrayList<ShareInfo> shareInfos;

	/**
	 * Called only for order types 4, 7 and 12; without a valid session user nothing is requested
	 * and shareList stays empty. The account id and the constant 6 go to the presenter, and any
	 * result arrives through onItemsLoaded.
	 */
	private void loadRecommendations() {
		final UserInfo user = SessionManager.getCurrentUser();

		if (SessionManager.isValid(user)) {
			recommendPresenter.load(user.getAccount().getId(), 6);
		}

	}

	@Override
	public void onBackPressed() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("business_type", BusinessTypes.nameOf(orderType));
		map.put("type", "成功");
		Analytics.getInstance().onEvent(
				this,
				Analytics.AnalyticsEvents.payment_result_go_back,
				map);
		// For type 6, back goes home through continueShopping without finishing; every other type
		// just finishes. Both paths send the analytics event first.
		if (orderType == 6) {
			continueShopping();

		} else {
			finish();
		}
	}

	// 获取返回的列表数据
	@Override
	public void onItemsLoaded(List<PaymentResult.PaymentResultItem> list, int errCode) {
		// errCode is ignored, so whatever list arrives is bound as is.
		bindShareAdapter(list);

	}

	@Override
	public void onStateChanged(boolean show) {
	}

}
