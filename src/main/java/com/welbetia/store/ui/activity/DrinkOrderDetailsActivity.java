/*
 * Shows one drink order fetched by its order number and lets the user pay it, cancel it, switch it
 * to cash payment or dial the shop. onCreate reads the order number from the launch intent and
 * calls loadOrder. bindOrder fills every view from the order field. The pay, cancel and dial
 * actions read that same field, so they depend on an order having been loaded and stored first.
 * Payment goes through a PayTask whose listener callbacks return to this activity, and each
 * payment outcome ends in a result dialog.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.ui.view.OrderShareInfoGrid;
import com.welbetia.store.ui.view.custom.ListViewForScrollView;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;
import com.welbetia.store.utility.NotificationCenter;
import com.welbetia.store.utility.StringHelper;

import unnamed.ApiClient;
import unnamed.ApiParams;
import unnamed.ApiRequest;
import unnamed.AlertDialogBuilder;
import unnamed.CancelOrderCallback;
import unnamed.BaseResult;
import unnamed.CancelOrderListener;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogListener;
import unnamed.DateUtil;
import unnamed.DrinkGoodsAdapter;
import unnamed.DrinkOrder;
import unnamed.DrinkOrderResponse;
import unnamed.ElemeDiscount;
import unnamed.ExtraItemAdapter;
import unnamed.Navigator;
import unnamed.OrderInfoCallback;
import unnamed.PayManager;
import unnamed.PayResultCancelListener;
import unnamed.PayResultSuccessListener;
import unnamed.PayTask;

public class DrinkOrderDetailsActivity extends PayBaseActivity implements View.OnClickListener,
        PayManager.PayResultListener, PayTask.PayTaskListener {

    /**
     * Intent extra key written by launch and read back in onCreate; both sides must use it for the
     * order number to arrive.
     */
    public static final String ORDER_SN_KEY = "orderSn";

    private RefreshBackgroundView refreshView;

    private View shareLayout;

    private TextView nameText;

    private ImageView statusIcon;

    private TextView statusText;

    private TextView payableText;

    private TextView amountText;

    private TextView couponText;

    private TextView orderNoText;

    private TextView snText;

    private TextView createdTimeText;

    private TextView payTimeText;

    private TextView remarkText;

    private TableRow refundRow;

    private ListViewForScrollView productList;

    private LinearLayout extrasLayout;

    private LinearLayout discountContainer;

    private TextView totalText;

    private TextView paidText;

    private LinearLayout buttonBar;

    private TextView cancelOrderButton;

    private TextView payButton;

    private OrderShareInfoGrid shareInfoGrid;

    private ListViewForScrollView goodsList;

    private DrinkGoodsAdapter goodsAdapter;

    /**
     * Starts true and changes only through the static setActive; isActive reads it for code
     * outside the class.
     */
    private boolean active = true;

    private TextView cancelButton;

    private Button callShopButton;

    private String orderSn;

    /**
     * Replaced on every startPayment call. onPayRequested reads it, so it must be assigned before
     * that callback fires.
     */
    private PayTask payTask;

    /**
     * Null until setOrder stores a loaded order. The click handlers, status helpers, bindOrder and
     * the payment methods all dereference it without a null check.
     */
    private DrinkOrder order;

    /**
     * Static bridge methods that let other classes read or replace this activity's private fields
     * and run its private actions. The setters return the value they just assigned.
     */
    public static DrinkOrder setOrder(DrinkOrderDetailsActivity activity, DrinkOrder order) {
        activity.order = order;
        return order;
    }

    public static void startPayment(DrinkOrderDetailsActivity activity) {
        activity.startPayment();
    }

    public static boolean setActive(DrinkOrderDetailsActivity activity, boolean active) {
        activity.active = active;
        return active;
    }

    public static DrinkOrder getOrder(DrinkOrderDetailsActivity activity) {
        return activity.order;
    }

    public static void requestCashPayment(DrinkOrderDetailsActivity activity) {
        activity.requestCashPayment();
    }

    public static void cancelOrder(DrinkOrderDetailsActivity activity) {
        activity.cancelOrder();
    }

    public static void bindOrder(DrinkOrderDetailsActivity activity) {
        activity.bindOrder();
    }

    public static boolean isActive(DrinkOrderDetailsActivity activity) {
        return activity.active;
    }

    public static RefreshBackgroundView getRefreshView(DrinkOrderDetailsActivity activity) {
        return activity.refreshView;
    }

    public static void loadOrder(DrinkOrderDetailsActivity activity) {
        activity.loadOrder();
    }

    /**
     * Only state 0 reloads the order from the server; any other state is ignored.
     */
    @Override
    void onPayStateChanged(int state) {
        if (state == 0) {
            loadOrder();
        }
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onDataLoaded(Object data) {
    }

    /**
     * Stores the order number under ORDER_SN_KEY, which is the only input onCreate needs to fetch
     * the order.
     */
    public static void launch(Activity activity, String orderSn) {
        Intent intent = new Intent(activity, DrinkOrderDetailsActivity.class);
        intent.putExtra(ORDER_SN_KEY, orderSn);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drink_order_details);

        bindViews();
        bindListeners();
        // The loading background is started before the request is sent, so it is already showing
        // while the order loads.
        refreshView.startLoading();

        orderSn = getIntent().getStringExtra(ORDER_SN_KEY);
        // With a missing or empty order number no request is sent, so the loading state started
        // above is left as it is.
        if (orderSn != null && orderSn.length() > 0) {
            loadOrder();
        }
    }

    /**
     * Field names do not always match their views. productList is bound to the extras list,
     * goodsList to the goods list, and totalText to the pay-type view.
     */
    private void bindViews() {
        statusIcon = (ImageView) findViewById(R.id.iv_order_status);
        callShopButton = (Button) findViewById(R.id.btn_call_shop);

        statusText = (TextView) findViewById(R.id.tv_order_status);

        payableText = (TextView) findViewById(R.id.tv_payable_amount);
        amountText = (TextView) findViewById(R.id.tv_order_amount);
        couponText = (TextView) findViewById(R.id.tv_coupon_count);

        cancelButton = (TextView) findViewById(R.id.tv_cancel);

        orderNoText = (TextView) findViewById(R.id.tv_order_no);
        nameText = (TextView) findViewById(R.id.tv_order_name);
        totalText = (TextView) findViewById(R.id.tv_pay_type);
        paidText = (TextView) findViewById(R.id.tv_paid_amount);

        snText = (TextView) findViewById(R.id.tv_order_sn);
        createdTimeText = (TextView) findViewById(R.id.tv_create_time);
        payTimeText = (TextView) findViewById(R.id.tv_pay_time);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        refundRow = (TableRow) findViewById(R.id.row_refund);

        extrasLayout = (LinearLayout) findViewById(R.id.ll_extras);
        productList = (ListViewForScrollView) findViewById(R.id.lv_extras);

        shareInfoGrid = (OrderShareInfoGrid) findViewById(R.id.grid_share_info);

        buttonBar = (LinearLayout) findViewById(R.id.ll_bottom_buttons);
        payButton = (TextView) findViewById(R.id.tv_pay);
        cancelOrderButton = (TextView) findViewById(R.id.tv_cancel_order);

        refreshView = (RefreshBackgroundView) findViewById(R.id.refresh_background);
        goodsList = (ListViewForScrollView) findViewById(R.id.lv_goods);

        discountContainer = (LinearLayout) findViewById(R.id.ll_discounts);

        shareLayout = findViewById(R.id.layout_share_info);
    }

    private void bindListeners() {
        payButton.setOnClickListener(this);
        cancelOrderButton.setOnClickListener(this);
        callShopButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Opens a confirmation dialog built from the order id and paid amount, then records a
        // pay_now tracking event. Payment itself is not started here.
        if (v.getId() == R.id.tv_pay) { // pay
            ConfirmDialog dialog = new ConfirmDialog(this, order.getOrderId(), order.getPaidAmount(), false, new ConfirmDialogListener(
                    this));
            dialog.show();

            Navigator.getInstance().track(this, Navigator.Event.pay_now);
        }
        else if (v.getId() == R.id.tv_cancel_order) { // cancel

            // Nothing is sent to the server here. Only a confirm dialog is shown, with a
            // CancelOrderListener attached to its confirm button.
            AlertDialogBuilder.create(this).setTitle(R.string.cancel_order_title).setMessage(R.string.cancel_order_message)
                    .setNegativeButton(R.string.cancel).setPositiveButton(R.string.confirm)
                    .setOnConfirmListener(new CancelOrderListener(this)).show();
        }
        else if (v.getId() == R.id.btn_call_shop) {
            callShopManager();
        }
    }

    /**
     * Only status 11 and statuses 0 and 1 get their own colors. Statuses 2, 4 and 5 and any other
     * value all resolve to order_status_default. For example, status 4 gives the default color.
     */
    public int getStatusColor() {
        int result = 0;
        switch (order.getStatus()) {
            case 11:
                result = getResources().getColor(R.color.order_status_unpaid);
                break;
            case 0:
            case 1:
                result = getResources().getColor(R.color.order_status_processing);
                break;
            case 2:
            case 4:
                result = getResources().getColor(R.color.order_status_default);
                break;
            case 5:
                result = getResources().getColor(R.color.order_status_default);
                break;
            default:
                result = getResources().getColor(R.color.order_status_default);
        }
        return result;
    }

    /**
     * Maps status to an icon: 11 gives ic_order_unpaid, 0 and 1 give ic_order_processing, and 2
     * and 4 give ic_order_finished. Status 5 and any other value give ic_order_default.
     */
    public Drawable getStatusIcon() {
        Drawable drawable = null;
        switch (order.getStatus()) {
            case 11:
                drawable = getResources().getDrawable(R.drawable.ic_order_unpaid);
                break;
            case 0:
            case 1:
                drawable = getResources().getDrawable(R.drawable.ic_order_processing);
                break;
            case 2:
            case 4:
                drawable = getResources().getDrawable(R.drawable.ic_order_finished);
                break;
            case 5:
                drawable = getResources().getDrawable(R.drawable.ic_order_default);
                break;
            default:
                drawable = getResources().getDrawable(R.drawable.ic_order_default);
        }
        return drawable;
    }

    private void bindOrder() {
        statusIcon.setImageDrawable(getStatusIcon());
        statusText.setTextColor(getStatusColor());
        // A non-empty note is appended in parentheses. For example, status text "A" with note "B"
        // displays "A(B)".
        if (order.getStatusNote() != null && !"".equals(order.getStatusNote())) {
            statusText.setText(order.getStatusText() + "(" + order.getStatusNote() + ")");
        }
        else {
            statusText.setText(order.getStatusText());
        }
        // All money values are formatted through the price_format resource string. The coupon
        // count uses count_format instead.
        payableText.setText(String.format(StringHelper.ls(R.string.price_format), order.getPayableAmount()));
        amountText.setText(String.format(StringHelper.ls(R.string.price_format), order.getTotalAmount()));
        couponText.setText(String.format(StringHelper.ls(R.string.count_format), order.getCouponCount()));

        paidText.setText(String.format(StringHelper.ls(R.string.price_format), order.getPaidAmount()));

        snText.setText(order.getOrderSn());
        createdTimeText.setText(DateUtil.format(order.getCreatedTime(), "yyyy-MM-dd HH:mm:ss"));
        payTimeText.setText(DateUtil.format(order.getPayTime(), "yyyy-MM-dd HH:mm:ss"));
        orderNoText.setText(order.getOrderNo());
        nameText.setText(order.getName());
        // Shows the payment method through pay_type_format, substituting the pay_type_none string
        // when the method is null.
        totalText
                .setText(String.format(
                        StringHelper.ls(R.string.pay_type_format),
                        order.getPaymentMethod() == null ? getResources().getString(R.string.pay_type_none) : order
                                .getPaymentMethod()));

        // The refund row is hidden only for status 11 and shown for every other status.
        refundRow.setVisibility(order.getStatus() == 11 ? View.GONE : View.VISIBLE);

        remarkText.setText(order.getRemark());

        // Status 0 shows only the cancel button, status 11 shows both cancel and pay, and any
        // other status shows neither.
        cancelOrderButton.setVisibility(order.getStatus() == 0 || order.getStatus() == 11 ? View.VISIBLE : View.GONE);
        payButton.setVisibility(order.getStatus() == 11 ? View.VISIBLE : View.GONE);

        // When both buttons are hidden the whole bottom bar is collapsed, so no empty bar takes up
        // space.
        if (cancelOrderButton.getVisibility() == View.GONE && payButton.getVisibility() == View.GONE) {
            buttonBar.setVisibility(View.GONE);
        }
        else {
            buttonBar.setVisibility(View.VISIBLE);
        }

        shareInfoGrid.setmShareInfos(order.getShareInfos());
        // The grid receives the share list even when it is null, but the surrounding layout is
        // only shown for a non-empty list.
        shareLayout.setVisibility(order.getShareInfos() == null || order.getShareInfos().size() == 0 ? View.GONE
                : View.VISIBLE);

        // A new adapter is built on every bind, so a reload replaces the goods rows instead of
        // adding to them.
        goodsAdapter = new DrinkGoodsAdapter(order.getProducts(), this);
        goodsList.setAdapter(goodsAdapter);

        callShopButton.setVisibility(order.getShopPhone() == null || order.getShopPhone().length() == 0 ? View.GONE : View.VISIBLE);

        // This view is hidden on every bind, whatever the order's status.
        cancelButton.setVisibility(View.GONE);

        extrasLayout.setVisibility(order.getExtras() == null || order.getExtras().size() == 0 ? View.GONE : View.VISIBLE);
        ExtraItemAdapter adapter = new ExtraItemAdapter(this, order.getExtras());
        productList.setAdapter(adapter);

        // Old rows are removed first, so calling bindOrder again after a reload does not duplicate
        // the discount rows.
        discountContainer.removeAllViews();
        if (order.getDiscounts() != null && order.getDiscounts().size() > 0) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (ElemeDiscount discount : order.getDiscounts()) {
                View v = inflater.inflate(R.layout.item_order_discount, discountContainer, false);
                TextView title = (TextView) v.findViewById(R.id.tv_discount_title);
                TextView amount = (TextView) v.findViewById(R.id.tv_discount_amount);

                title.setText(discount.getTitle());
                // Amounts are shown as a negative with two decimals. For example, 3.5 becomes "-￥
                // 3.50".
                amount.setText(String.format("-￥ %.2f", discount.getAmount()));

                discountContainer.addView(v);
            }
        }
    }

    private void callShopManager() {
        Navigator.getInstance().track(this, Navigator.Event.call_shop_manager);

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. The
        // button that leads here is visible only when the shop phone is non-empty.
        Uri uri = Uri.parse("tel:" + order.getShopPhone());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Passes the paid amount to a fresh PayTask, which reports back through the PayTaskListener
     * methods below.
     */
    private void startPayment() {
        payTask = new PayTask(this, this);
        payTask.start(order.getPaidAmount());
    }

    /**
     * Uses the orderSn field taken from the intent, not the loaded order. This lets it run before
     * any order exists.
     */
    private void loadOrder() {
        ApiClient.request(2009, ApiRequest.build(ApiParams.orderInfo(orderSn), "drink/order/info", ApiRequest.GET),
                DrinkOrderResponse.class, new OrderInfoCallback(this));
    }

    private void requestCashPayment() {
        // Shows the loading indicator and posts to the online-to-cash endpoint. The result goes to
        // the same callback type that cancelOrder uses.
        showLoading(R.string.loading);
        ApiClient.request(2045, ApiRequest.build(ApiParams.orderInfo(order.getOrderSn()),
                "drink/order/online2cash", ApiRequest.POST), BaseResult.class, new CancelOrderCallback(this));
    }

    /**
     * Records the cancel event, shows the loading indicator, then posts to the cancel endpoint.
     */
    private void cancelOrder() {
        Navigator.getInstance().track(this, Navigator.Event.cancel_order);
        showLoading(R.string.loading);
        ApiClient.request(2046, ApiRequest.build(ApiParams.orderInfo(order.getOrderSn()),
                "drink/order/cancel", ApiRequest.POST), BaseResult.class, new CancelOrderCallback(this));
    }

    @Override
    public void onPayResult(String resultCode, String resultStatus, String rawResult) {
        // resultCode must be a decimal integer string, because Integer.valueOf throws otherwise.
        // Code 9000 reloads the order before showing the success dialog. Code 6001 shows the
        // status text, or a fixed fallback when that text is empty. Any other code shows
        // resultStatus as it is.
        if (Integer.valueOf(resultCode) == 9000) {
            loadOrder();
            AlertDialogBuilder.create(this).setTitle("支付结果").setMessage("支付成功").setPositiveButton("确定")
                    .setOnConfirmListener(new PayResultSuccessListener(this)).show();
        }
        else if (Integer.valueOf(resultCode) == 6001) {
            AlertDialogBuilder
                    .create(this)
                    .setTitle("支付结果")
                    .setMessage(
                            resultStatus == null || resultStatus.length() <= 0 ? "用户取消" : resultStatus)
                    .setPositiveButton("确定").setOnConfirmListener(new PayResultCancelListener(this)).show();
        }
        else {
            AlertDialogBuilder.create(this).setTitle("支付结果").setMessage(resultStatus).setPositiveButton("确定")
                    .setOnConfirmListener(new PayResultCancelListener(this)).show();
        }
    }

    @Override
    public void onPayRequested() {
        // Uses the first product's name as the item name, so the order must have at least one
        // product or get(0) throws.
        payTask.requestPay(order.getOrderSn(), 1 , order.getOrderId(), order.getCreatedTime(), order.getPaidAmount(), order
                .getProducts().get(0).getName(), order.getDescription(), 1, null);
    }

    @Override
    public void onPayFinished(String userId, String reason, long payAmount, int type) {
        // Only PAY_SUCCESS shows the success dialog and posts a kPayStatusChanged notification
        // with no payload. Every other type shows the failure dialog.
        if (type == PayTask.PAY_SUCCESS) {

            AlertDialogBuilder.create(this).setTitle(R.string.pay_result).setMessage(R.string.pay_success)
                    .setPositiveButton(R.string.confirm).setOnConfirmListener(new PayResultSuccessListener(this))
                    .show();

            NotificationCenter.getDefault().post("kPayStatusChanged", null);
        }
        else {
            AlertDialogBuilder.create(this).setTitle(R.string.pay_result).setMessage(R.string.pay_failed)
                    .setPositiveButton(R.string.confirm).setOnConfirmListener(new PayResultCancelListener(this)).show();
        }
    }

    @Override
    void onResultReceived(int respId, String resultMsg) {
    }

}
