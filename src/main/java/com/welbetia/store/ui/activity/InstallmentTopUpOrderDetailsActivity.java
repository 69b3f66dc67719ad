/*
 * Shows one order, identified by the serial number and type from the launching Intent, and lets
 * the user pay for it, cancel it or open a web page for its first goods item. A
 * CreditOrderPresenter built with this activity as its view loads the order, and showOrderInfo
 * stores the result in orderInfo and fills every view from it. The payment, cancel and link paths
 * all read orderInfo, so they need a loaded order. Each payment attempt creates a new PayTask, and
 * its outcome callbacks end in showPayResult, which shows a result dialog. If a reload changes the
 * order's status or pay status, going back returns the new detail to the caller.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welbetia.store.AppDelegate;
import com.welbetia.store.ui.view.OrderShareInfoGrid;
import com.welbetia.store.ui.view.custom.ListViewForScrollView;
import com.welbetia.store.ui.view.custom.NomalTitleToolBar;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

import java.util.ArrayList;
import java.util.List;

import com.welbetia.store.R;
import unnamed.CreditOrderModelImpl;
import unnamed.CreditOrderPresenter;
import unnamed.ConfirmDialog;
import unnamed.DateUtil;
import unnamed.AlertDialogBuilder;
import unnamed.GoodsAdapter;
import unnamed.GoodsListAdapter;
import unnamed.OrderCancelListener;
import unnamed.OrderDetail;
import unnamed.OrderDetailsView;
import unnamed.OrderDialogCallback;
import unnamed.OrderGoods;
import unnamed.OrderRefreshListener2;
import unnamed.OrderRetryListener2;
import unnamed.PayTask;
import com.welbetia.store.utility.StringHelper;
import com.welbetia.store.Const;
import com.welbetia.store.net.result.ShareInfo;
import unnamed.ToastUtil;
import unnamed.BaseFragment;
import unnamed.OrderActionHost;

public class InstallmentTopUpOrderDetailsActivity extends PayBaseCommonActivity
    implements View.OnClickListener, OrderActionHost.OrderActionListener, PayTask.PaymentCallback,
    OrderDetailsView
{
	/**
	 * Filled at the end of showOrderInfo with one ShareInfo per goods item; itemListView is a
	 * separate list that shows getGoods through GoodsAdapter.
	 */
	private ListViewForScrollView goodsListView;
	protected NomalTitleToolBar titleToolBar;
	protected LinearLayout actionLayout;
	protected TextView cancelButton;
	protected TextView payButton;
	protected TextView detailsLinkButton;
	protected LinearLayout infoLayout;
	protected ImageView statusIcon;
	protected TextView statusText;
	protected TextView amountText;
	protected TextView discountText;
	protected TextView addressText;
	protected TextView phoneText;
	protected ListViewForScrollView itemListView;
	protected TextView priceText;
	protected TextView quantityText;
	protected TextView timeText;
	protected TextView deadlineText;
	protected TextView deliveryText;
	protected TextView shippingText;
	protected TextView payMethodText;
	protected OrderShareInfoGrid shareGrid;
	protected RefreshBackgroundView loadingView;
	protected TextView footerText;
	/**
	 * Read from the Intent extras in loadOrderData; orderType falls back to -1 when the extra is
	 * absent.
	 */
	private String orderSn;
	private int orderType;
	/**
	 * Null until the first showOrderInfo call, and replaced on every later reload.
	 */
	private OrderDetail orderInfo;
	private boolean paying;
	/**
	 * Set by startPay, so requestPayParams needs startPay to have run first.
	 */
	private PayTask paymentHelper;
	private CreditOrderModelImpl orderModel;
	private CreditOrderPresenter orderPresenter;
	private PullToRefreshScrollView refreshScrollView;
	private GoodsListAdapter goodsAdapter;
	/**
	 * Recomputed on each reload that follows a loaded order, and read only by onBackPressed to
	 * decide whether to return a result.
	 */
	private boolean orderChanged;
	private static final int DEFAULT_NONE = 0x0;
	public static final String EXTRA_ORDER_SN = "extra_order_sn";
	public static final String EXTRA_ORDER_TYPE = "extra_order_type";
	/**
	 * Only launchFromFragment uses this code; launchFromActivity calls startActivity, so that
	 * caller gets no result.
	 */
	private static final int REQUEST_CODE_ORDER_DETAILS = 1;

	/**
	 * These static accessors give code outside the class that holds an activity reference access
	 * to private fields and to the private startPay.
	 */
	public static String getOrderSn(
			InstallmentTopUpOrderDetailsActivity activity)
	{
		return activity.orderSn;
	}

	/**
	 * Returns the value it stores, so the call can be used inside an expression.
	 */
	public static boolean setPaying(
			InstallmentTopUpOrderDetailsActivity activity,
			boolean paying)
	{
		activity.paying = paying;
		return paying;
	}

	public static int getOrderType(
			InstallmentTopUpOrderDetailsActivity activity)
	{
		return activity.orderType;
	}

	public static CreditOrderPresenter getOrderPresenter(
			InstallmentTopUpOrderDetailsActivity activity)
	{
		return activity.orderPresenter;
	}

	public static void startPayment(
			InstallmentTopUpOrderDetailsActivity activity)
	{
		activity.startPay();
	}

	public static OrderDetail getOrderInfo(
			InstallmentTopUpOrderDetailsActivity activity)
	{
		return activity.orderInfo;
	}

	/**
	 * The amount is the special price when isSpecialPayment is true, and the normal price
	 * otherwise.
	 */
	private void startPay()
	{
		paymentHelper = new PayTask(this, this);
		paymentHelper
		    .pay(
		    orderInfo.isSpecialPayment() ? orderInfo
		        .getSpecialPrice() : orderInfo.getPrice());
	}

	/**
	 * Uses the fragment's startActivityForResult, so the result set in onBackPressed is delivered
	 * to that fragment.
	 */
	public static void launchFromFragment(BaseFragment fragment, String orderSn, int orderType)
	{
		Intent intent = new Intent(fragment.getActivity(),
		    InstallmentTopUpOrderDetailsActivity.class);
		intent.putExtra(EXTRA_ORDER_SN, orderSn);
		intent.putExtra(EXTRA_ORDER_TYPE, orderType);
		fragment.startActivityForResult(intent, REQUEST_CODE_ORDER_DETAILS);
	}

	public static void launchFromActivity(Activity activity, String orderSn, int orderType)
	{
		Intent intent = new Intent(activity, InstallmentTopUpOrderDetailsActivity.class);
		intent.putExtra(EXTRA_ORDER_SN, orderSn);
		intent.putExtra(EXTRA_ORDER_TYPE, orderType);
		activity.startActivity(intent);
	}

	/**
	 * The dialog gets the order category and normal price, and an OrderCancelListener that holds
	 * this activity.
	 */
	private void showConfirmCancel()
	{
		(new ConfirmDialog(this, orderInfo.getOrderCategory(), orderInfo.getPrice(), false,
		    new OrderCancelListener(this)))
		    .show();
	}

	/**
	 * Dialog id 0 lets OrderDialogCallback tell this dialog apart from the payment result dialog,
	 * which uses id 1.
	 */
	private void showCancelDialog()
	{
		showDialog(0, R.string.BM,
		    StringHelper.ls(R.string.cK), R.string.cD,
		    R.string.ew);
	}

	/**
	 * On success the passed message is ignored and a fixed string is shown, so callers' messages
	 * appear only on failure.
	 */
	private void showPayResult(boolean succeeded, String message)
	{
		String dialogMessage;
		if (succeeded)
			dialogMessage = StringHelper.ls(R.string.sG);
		else
			dialogMessage = message;
		showDialog(1, R.string.sF, dialogMessage, 0, R.string.ew);
	}

	/**
	 * A secondaryTextId of 0 means no secondary text, so an empty string is passed instead of
	 * looking up resource 0.
	 */
	private void showDialog(int dialogId, int titleId, String message, int secondaryTextId, int buttonTextId)
	{
		AlertDialogBuilder.create(this).setTitle(titleId).setMessage(message).setButtonText(buttonTextId)
		    .setSecondaryText(secondaryTextId == 0 ? "" : StringHelper.ls(secondaryTextId))
		    .setCallback(new OrderDialogCallback(this, dialogId)).show();
	}

	/**
	 * Every field used here is assigned in bindViews, so that must run first.
	 */
	@Override
	public void bindListeners()
	{
		payButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		detailsLinkButton.setOnClickListener(this);
		refreshScrollView.setOnRefreshListener(new OrderRefreshListener2(this));
		loadingView.setiRefreshListener(new OrderRetryListener2(this));
	}

	@Override
	public void bindViews()
	{
		titleToolBar = (NomalTitleToolBar) findViewById(R.id.xu);
		actionLayout = (LinearLayout) findViewById(R.id.na);
		cancelButton = (TextView) findViewById(R.id.bi);
		payButton = (TextView) findViewById(R.id.cI);
		detailsLinkButton = (TextView) findViewById(R.id.EZ);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.rC);
		statusIcon = (ImageView) findViewById(R.id.lh);
		statusText = (TextView) findViewById(R.id.CP);
		shippingText = (TextView) findViewById(R.id.Cu);
		amountText = (TextView) findViewById(R.id.CN);
		discountText = (TextView) findViewById(R.id.CO);
		addressText = (TextView) findViewById(R.id.DR);
		phoneText = (TextView) findViewById(R.id.Eu);
		itemListView = (ListViewForScrollView) findViewById(R.id.oL);
		priceText = (TextView) findViewById(R.id.En);
		quantityText = (TextView) findViewById(R.id.CC);
		timeText = (TextView) findViewById(R.id.Cd);
		deadlineText = (TextView) findViewById(R.id.yl);
		deliveryText = (TextView) findViewById(R.id.DL);
		payMethodText = (TextView) findViewById(R.id.Dg);
		shareGrid = (OrderShareInfoGrid) findViewById(R.id.Kc);
		loadingView = (RefreshBackgroundView) findViewById(R.id.sM);
		footerText = (TextView) findViewById(R.id.Cl);
		goodsListView = (ListViewForScrollView) findViewById(R.id.oB);
	}

	@Override
	public BaseActivity getActivityContext()
	{
		return this;
	}

	@Override
	public boolean isOptionEnabled()
	{
		return false;
	}

	@Override
	public int getLayoutResId()
	{
		return R.layout.av;
	}

	@Override
	public void initPresenter()
	{
		orderModel = new CreditOrderModelImpl();
		orderPresenter = new CreditOrderPresenter(this, orderModel);
	}

	/**
	 * Needs initPresenter and bindViews to have run, because it uses loadingView and
	 * orderPresenter.
	 */
	@Override
	public void loadOrderData()
	{
		loadingView.startLoading();
		orderSn = getIntent().getStringExtra(EXTRA_ORDER_SN);
		orderType = getIntent().getIntExtra(EXTRA_ORDER_TYPE, -1);
		loadingView.startLoading();
		orderPresenter.loadOrder(orderSn, orderType);
	}

	/**
	 * The result is set before super.onBackPressed finishes the activity, so the caller receives
	 * the reloaded order under the key extra_order_details.
	 */
	@Override
	public void onBackPressed()
	{
		if (orderChanged)
		{
			Intent intent = new Intent();
			intent.putExtra("extra_order_details", orderInfo);
			setResult(RESULT_OK, intent);
		}
		super.onBackPressed();
	}

	/**
	 * Views are dispatched by id. The link URL is the server base URL, chosen by the sp_url_type
	 * preference (default 3), followed by the first goods item's name, so the order needs at least
	 * one goods item.
	 */
	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.bi)
			showCancelDialog();
		else if (view.getId() == R.id.cI)
			showConfirmCancel();
		else if (view.getId() == R.id.EZ)
		{
			Intent intent = new Intent(this, WebviewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(
			    "url",
			    (new StringBuilder(
			        String.valueOf(Const.getServerUrl(AppDelegate.getPreferences()
			            .getInt("sp_url_type", 3)))))
			        .append(
			            ((OrderGoods) orderInfo.getGoods().get(0)).getGoodsName()).toString());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onPayDataEmpty(Object obj)
	{
	}

	/**
	 * Success is decided only by type matching PayTask.RESULT_SUCCESS; the order number, trade
	 * number and amount are not used.
	 */
	@Override
	public void onPayResult(String orderNo, String tradeNo, long amount, int type)
	{
		showPayResult(type == PayTask.RESULT_SUCCESS, StringHelper.ls(R.string.sx));
	}

	@Override
	public void onPaySuccess(String resultStatus, String memo, String result)
	{
		// Integer.valueOf throws NumberFormatException if resultStatus is not a decimal integer.
		int statusCode = Integer.valueOf(resultStatus).intValue();
		// status code 9000 means the payment went through
		if(statusCode == 9000)
			showPayResult(true, memo);
		else
			showPayResult(false, memo);
		return;
	}

	@Override
	public void onRefreshDone()
	{
		refreshScrollView.onRefreshComplete();
	}

	@Override
	public void onRetry()
	{
		retryLoad();
	}

	/**
	 * All arguments come from the loaded order, and the goods id is taken from its first goods
	 * item.
	 */
	@Override
	public void requestPayParams()
	{
		paymentHelper.submitPay(orderInfo.getOrderNo(), 1, orderInfo.getOrderCategory(), orderInfo
		    .getCreateTime(), orderInfo.getPrice(),
		    ((OrderGoods) orderInfo.getGoods().get(0)).getGoodsId(), orderInfo.getDiscount(), 1,
		    orderInfo.getPayMethodCode());
	}

	@Override
	public void showLoadError(String message)
	{
		loadingView.stopLoadingWithError();
		ToastUtil.show(this, message);
	}

	@Override
	public void showLoadingDialog()
	{
		showLoading(R.string.nK);
	}

	/**
	 * The previous orderInfo is compared before it is overwritten. The first load leaves
	 * orderChanged at false, and a later reload that matches the previous one sets it back to
	 * false.
	 */
	@Override
	public void showOrderInfo(OrderDetail orderDetail)
	{
		if (orderInfo != null && orderDetail != null)
			orderChanged = orderInfo.getStatusCode() != orderDetail.getStatusCode()
			    || orderInfo.getPayStatus() != orderDetail.getPayStatus();
		orderInfo = orderDetail;
		loadingView.stopLoading();
		statusIcon.setImageResource(orderDetail.getStatusIcon());

		String statusLine;
		// A status text of "Paid" with subtitle "x" gives "Paid(x)"; a null or empty subtitle
		// leaves the text alone.
		if (orderDetail.getStatusSubtitle() == null || "".equals(orderDetail.getStatusSubtitle()))
			statusLine = orderDetail.getStatusText();
		else
			statusLine = (new StringBuilder(String.valueOf(orderDetail.getStatusText())))
			    .append("(").append(orderDetail.getStatusSubtitle()).append(")").toString();
		statusText.setText(statusLine);
		statusText.setTextColor(getResources().getColor(orderDetail.getStatusColor()));
		amountText.setText(String.format(StringHelper
		    .ls(R.string.lw), Float.valueOf(orderDetail.getTotalAmount())));
		String discountLine;
		// Only a discount of exactly 0.0 uses the lN format with a fixed literal; any other value
		// is formatted through hM.
		if (orderDetail.getDiscount() == 0.0F)
			discountLine = String.format(StringHelper
			    .ls(R.string.lN), "\u65E0");
		else
			discountLine = String.format(StringHelper
			    .ls(R.string.hM), Float.valueOf(orderDetail.getDiscount()));
		discountText.setText(discountLine);
		// A missing delivery company, address or phone each falls back to the same hP string.
		shippingText.setText(String.format(StringHelper
		    .ls(R.string.hN),
		    (new Object[] { orderDetail.getDeliveryCompany() != null ? orderDetail
		        .getDeliveryCompany() : getResources().getString(
		        R.string.hP) })));
		String address;
		if (orderDetail.getAddress() != null)
			address = orderDetail.getAddress();
		else
			address = getResources().getString(R.string.hP);
		addressText.setText(String.format(StringHelper
		    .ls(R.string.lQ), address));
		String phone;
		if (orderDetail.getPhone() != null)
			phone = orderDetail.getPhone();
		else
			phone = getResources().getString(R.string.hP);
		phoneText.setText(String.format(StringHelper
		    .ls(R.string.lR), phone));
		// The normal qP label is followed by a currency sign decoded from the HTML entity and then
		// the price, drawn as one unit in color 0xfff9a502 at size 16.
		SimplifySpanBuild priceSpan = new SimplifySpanBuild(this, priceText);
		priceSpan.appendNormalText(getResources().getString(
		    R.string.qP)).appendSpecialUnit(
		    (new SpecialTextUnit((new StringBuilder(String.valueOf(Html.fromHtml("&#165;")
		        .toString()))).append(orderDetail.getPrice()).toString()))
		        .setSpecialTextColor(0xfff9a502).setTextSize(16F));
		priceText.setText(priceSpan.build());
		itemListView.setAdapter(new GoodsAdapter(this, orderDetail.getGoods()));
		// quantityText receives the order number, not a count.
		quantityText.setText(String.format(StringHelper
		    .ls(R.string.ea), orderDetail.getOrderNo()));
		String createTime = DateUtil.format(orderDetail.getCreateTime(),
		    "yyyy-MM-dd HH:mm:ss");
		timeText.setText(String.format(StringHelper
		    .ls(R.string.dX), createTime));
		String deliveryName = orderDetail.getDeliveryName(orderDetail.getDeliveryType());
		deliveryText.setText(String.format(StringHelper
		    .ls(R.string.ec), deliveryName));
		// A delivery type of -1 hides the delivery line. The deadline line shows only when the pay
		// state is 6 and the delivery type is -1.
		deliveryText.setVisibility(orderDetail.getDeliveryType() == -1 ? View.GONE : View.VISIBLE);
		String deadline = DateUtil.format(orderDetail.getDeadline(),
		    "yyyy-MM-dd HH:mm:ss");
		deadlineText.setText(String.format(StringHelper
		    .ls(R.string.dW), deadline));
		deadlineText.setVisibility(orderDetail.getPayState() == 6 && orderDetail.getDeliveryType() == -1
		    ? View.VISIBLE : View.GONE);
		shareGrid.setmShareInfos(orderDetail.getShareInfos());
		// Checks run in order, so category 20 shows the actions and the link even when the pay
		// state is 0. The third branch hides the footer and link but leaves actionLayout's
		// visibility as it was.
		if (orderDetail.getOrderCategory() == 20)
		{
			actionLayout.setVisibility(View.VISIBLE);
			detailsLinkButton.setVisibility(View.VISIBLE);
		} else if (orderDetail.getPayState() == 0)
		{
			actionLayout.setVisibility(View.VISIBLE);
			detailsLinkButton.setVisibility(View.GONE);
		} else if (payButton.getVisibility() == View.GONE && cancelButton.getVisibility() == View.VISIBLE)
		{
			footerText.setVisibility(View.GONE);
			detailsLinkButton.setVisibility(View.GONE);
		} else
		{
			actionLayout.setVisibility(View.GONE);
		}
		// Only the title and image of each goods item are copied. A null item list gives an empty
		// adapter, and the adapter is rebuilt on every call.
		List<ShareInfo> shareInfos = new ArrayList<>();
		if (orderDetail.getGoodsItems() != null)
		{
			for (OrderDetail.OrderGoodsItem goodsItem : orderDetail.getGoodsItems())
			{
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.setTitle(goodsItem.getTitle());
				shareInfo.setImage(goodsItem.getImage());
				shareInfos.add(shareInfo);
			}

		}
		goodsAdapter = new GoodsListAdapter(this, shareInfos);
		goodsListView.setAdapter(goodsAdapter);
	}

	@Override
	public void useRefreshLayout()
	{
	}

	@Override
	public FragmentManager getViewFragmentManager()
	{
		return super.getViewFragmentManager();
	}

	@Override
	public void showToast(String message)
	{
		ToastUtil.show(this, message);
	}

	@Override
	public void onMessage(String message)
	{
	}

	@Override
	void onPayState(int state)
	{
		// A state of 0 counts as success; any other state shows the fixed sx message.
		showPayResult(state == 0, StringHelper.ls(R.string.sx));
	}

	@Override
	void onPayError(int resultCode, String message)
	{
		// Only a resultCode of -1 is reported as success; any other code shows the fixed sx
		// message.
		showPayResult(resultCode == -1, StringHelper.ls(R.string.sx));
	}

	@Override
	public void onPostInit()
	{
	}
}
