/*
 * Shows one order passed in through the launching Intent and lets the user call the shop, cancel
 * the order, switch it to cash on delivery, or pay online. onCreate finds the views, wires the
 * clicks, reads the "mBundle" bundle extra (an "actName" string for the title colour and a
 * serialized Order under "orderInfo"), and fills every view once through refreshView. Whether the
 * cancel and pay actions appear depends on the order's status, payStatus and payMethod. Payment
 * outcomes come back through onPayResult, which picks a dialog by result code. A success also
 * posts "kPayStatusChanged" on the shared EventBus, which this screen subscribes to in onCreate
 * and leaves in onDestroy.
 */
package com.welbetia.store.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbetia.store.R;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Observer;

import unnamed.AlertDialogBuilder;
import unnamed.CancelOrderDialogListener;
import unnamed.ConfirmReceiptCallback;
import unnamed.ConfirmReceiptDialogListener;
import unnamed.ConfirmReceiptRequest;
import unnamed.EventBus;
import unnamed.Order;
import unnamed.OrderItem;
import unnamed.OrderItemView;
import unnamed.PayCancelDialogListener;
import unnamed.PayFailDialogListener;
import unnamed.PayManager;
import unnamed.PayResultDialogListener;
import unnamed.PayStatusObserver;
import unnamed.PaySuccessDialogListener;
import unnamed.SessionManager;

public class MyOrderDetailsActivity extends Activity implements View.OnClickListener, PayManager.PayResultListener {

    /**
     * Deserialized from the intent in onCreate; refreshView and every click handler read it, so it
     * must be set before either runs.
     */
    private Order order;

    private ImageButton backButton;

    private TextView  codeText;

    private ImageView statusImage;

    private TextView  statusText;

    private TextView  couponText;

    private TextView  countText;

    private TextView  couponNumText;

    private TextView  totalAmountText;

    private TextView  addTimeText;

    private TextView  receiptTimeText;

    private TextView  receiptAddressText;

    private TextView  phoneText;

    private TextView  amountText;

    private TextView  remarkText;

    private Button    contactButton;

    private LinearLayout goodsLayout;

    private TextView  shopkeeperText;

    private TextView  alipayText;

    private TextView  cashpayText;

    private TextView  cancelText;

    /**
     * Kept in a field so that onDestroy can pass the same instance to removeObserver that onCreate
     * passed to addObserver.
     */
    private Observer  payStatusObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder_details);

        initViews();
        bindClickListeners();

        // getBundleExtra returns null when the intent has no "mBundle" extra, and the next line
        // would then throw, so every caller must supply this bundle.
        Bundle mBundle = getIntent().getBundleExtra("mBundle");
        String mActName = mBundle.getString("actName");
        setTitleStyle(mActName);

        // refreshView dereferences order straight away, so "orderInfo" must hold a non-null Order.
        order = (Order) mBundle.getSerializable("orderInfo");
        refreshView();

        // The observer is created with this activity and registered only after the first
        // refreshView, under the same key that onPayResult posts to.
        payStatusObserver = new PayStatusObserver(this);
        EventBus.getInstance().addObserver("kPayStatusChanged", payStatusObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same key and observer instance as onCreate, so bus notifications stop reaching
        // this screen once it is destroyed.
        EventBus.getInstance().removeObserver("kPayStatusChanged", payStatusObserver);
    }

    private void initViews() {
        codeText = (TextView) findViewById(R.id.order_details_codeTextView);
        statusImage = (ImageView) findViewById(R.id.order_details_statusImageView);
        statusText = (TextView) findViewById(R.id.order_details_statusTextView);
        couponText = (TextView) findViewById(R.id.order_details_couponTextView);
        countText = (TextView) findViewById(R.id.order_details_countTextView);
        couponNumText = (TextView) findViewById(R.id.order_details_couponNumTextView);
        totalAmountText = (TextView) findViewById(R.id.order_details_totalAmountTextView);
        addTimeText = (TextView) findViewById(R.id.order_details_addTimeTextView);
        receiptTimeText = (TextView) findViewById(R.id.order_details_receiptTimeTextView);
        receiptAddressText = (TextView) findViewById(R.id.order_details_receiptAddressTextView);
        phoneText = (TextView) findViewById(R.id.order_details_phoneTextView);
        amountText = (TextView) findViewById(R.id.order_details_amountTextView);
        remarkText = (TextView) findViewById(R.id.order_details_remarkTextView);
        contactButton = (Button) findViewById(R.id.order_details_contactButton);
        goodsLayout = (LinearLayout) findViewById(R.id.order_details_goodLinearLayout);
        shopkeeperText = (TextView) findViewById(R.id.order_details_ShopkeeperTextView);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        alipayText = (TextView) findViewById(R.id.alipay_textview);
        cashpayText = (TextView) findViewById(R.id.cashpay_textview);
        cancelText = (TextView) findViewById(R.id.cancel_textview);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        cashpayText.setOnClickListener(this);
        alipayText.setOnClickListener(this);
        contactButton.setOnClickListener(this);
    }

    private void refreshView() {

        codeText.setText(order.orderNo);
        // The failure icon and main-colour text are used when status is 5, or when payStatus is
        // nonzero while payMethod is 0. Otherwise the success icon and green text are used. For
        // example, status 1, payStatus 1, payMethod 0 shows the failure style, and status 1,
        // payStatus 0, payMethod 0 shows the success style.
        if (order.status == 5 || (order.payStatus != 0 && order.payMethod == 0)) {
            statusImage.setImageResource(R.drawable.order_details_pay_fail);
            statusText.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            statusImage.setImageResource(R.drawable.order_details_pay_sucess);
            statusText.setTextColor(getResources().getColor(R.color.text_color_green));
        }
        // The note is appended in parentheses only when it is non-empty. A status text "A" with
        // note "B" becomes "A(B)".
        if (order.statusNote != null && order.statusNote.length() > 0) {
            statusText.setText(String.format("%s(%s)", order.getStatusText(), order.statusNote));
        } else {
            statusText.setText(order.getStatusText());
        }
        // Amounts are shown with two decimals after the currency sign, so 3.5 becomes "￥3.50".
        // %.2f needs a floating-point argument.
        couponText.setText(String.format("￥%.2f", order.couponAmount));
        // addTime is in seconds; formatTime scales it to milliseconds before formatting.
        addTimeText.setText(formatTime("yyyy-MM-dd HH:mm", order.addTime));

        // 配送时间
        String receiptDate = formatTime("yyyy-MM-dd", order.addTime);
        // The delivery line joins the date part of addTime, then a space, then receiptTime exactly
        // as stored.
        receiptTimeText.setText(String.format("%s %s", receiptDate, order.receiptTime));

        // 配送地址
        receiptAddressText.setText(String.format("%s %s %s", order.province, order.city, order.district));
        // Phone and remark are set as raw values with no formatting.
        phoneText.setText(order.phone);

        amountText.setText(String.format("￥%.2f", order.totalAmount));
        remarkText.setText(order.remark);
        // Shows the number of entries in order.items, not a summed quantity.
        countText.setText(order.items.size() + "");
        // The string resource is used as a format pattern with couponAmount as its only argument.
        couponNumText.setText(String.format(getResources().getString(R.string.order_details_couponAmount), order.couponAmount));
        totalAmountText.setText(String.format("￥%.2f", order.totalAmount));
        // The shopkeeper label shows order.city, passed through "%s".
        shopkeeperText.setText(String.format("%s", order.city));

        // Builds one OrderItemView per item against goodsLayout and appends them in list order.
        // Only the last row hides its divider, so with 3 items the row at i == 2 has none. Nothing
        // is added for an empty list.
        for (int i = 0; i < order.items.size(); i++) {
            OrderItemView view = new OrderItemView(MyOrderDetailsActivity.this, goodsLayout);
            view.bind((OrderItem) order.items.get(i));
            if (i == order.items.size() - 1) {
                view.divider.setVisibility(View.GONE);
            }
            goodsLayout.addView(view.view);
        }

        // Cancel is offered only when status is exactly 0. GONE also frees its layout space.
        cancelText.setVisibility(order.status == 0 ? View.VISIBLE : View.GONE);
        // Cash-pay shows only when status is 0 or below, payStatus is nonzero and payMethod is not
        // 10. Otherwise it is INVISIBLE, which keeps its space in the layout.
        cashpayText.setVisibility(order.status <= 0
                && order.payStatus != 0
                && order.payMethod != 10 ? View.VISIBLE : View.INVISIBLE);
        // Must run after the cash-pay line, because it copies that visibility so both pay actions
        // show or hide together.
        alipayText.setVisibility(cashpayText.getVisibility());
    }

    /**
     * Sends the session client id and this order's number. The reply is handled by a
     * ConfirmReceiptCallback that holds this activity.
     */
    private void requestConfirmReceipt() {
        new ConfirmReceiptRequest().send(SessionManager.getInstance().clientId, order.orderNo, new ConfirmReceiptCallback(this));
    }

    /**
     * Only the exact value "dorm" recolours the title bar. Null or any other value leaves the
     * layout's colour.
     */
    private void setTitleStyle(String mActName) {
        if (mActName != null && "dorm".equals(mActName)) {
            findViewById(R.id.titleView).setBackgroundColor(
                    getResources().getColor(R.color.main_color));
        }
    }

    /**
     * Scales a seconds timestamp to milliseconds. Because timestamp is a long, the product is
     * computed in long arithmetic, so 60 becomes 60000 with no int overflow. The text uses the
     * device's default locale and the calendar's default time zone.
     */
    private String formatTime(String format, long timestamp) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(1000 * timestamp);
        return new SimpleDateFormat(format, Locale.getDefault()).format(calendar.getTime());
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Each case ends with a break placed after its
        // braces, so no case falls through.
        switch (view.getId()) {
            case R.id.btn_back: {
                this.finish();
            }
                break;
            case R.id.order_details_contactButton: {
                // Dials only when the order has a non-empty shopPhone. ACTION_DIAL opens the
                // dialer with the number filled in and does not place the call. Otherwise a long
                // toast is shown.
                if (order.shopPhone != null && order.shopPhone.length() > 0) {
                    Intent phone = new Intent();
                    phone.setAction(Intent.ACTION_DIAL);
                    phone.setData(Uri.parse("tel:" + order.shopPhone));
                    startActivity(phone);
                } else {
                    Toast.makeText(this, "暂无店长联系方式", Toast.LENGTH_LONG).show();
                }
            }
                break;
            case R.id.alipay_textview: {
                // Passing this as the listener routes the payment outcome to onPayResult.
                PayManager.getInstance().pay(order, this, this);
            }
                break;
            case R.id.cashpay_textview: {
                // Confirmation dialog for switching to cash on delivery. Only the positive button
                // is given a listener, a ConfirmReceiptDialogListener holding this activity; the
                // negative button gets none here.
                AlertDialogBuilder.create(MyOrderDetailsActivity.this)
                        .setTitle("您确定要将该订单转为货到付款吗?")
                        .setMessage(null)
                        .setIcon(R.drawable.ic_dialog_alert)
                        .setNegativeButton("取消")
                        .setNegativeColor(getResources().getColor(R.color.text_color_blue))
                        .setPositiveButton("货到付款")
                        .setPositiveColor(getResources().getColor(R.color.text_color_blue))
                        .setPositiveListener(new ConfirmReceiptDialogListener(this))
                        .show();
            }
                break;
            case R.id.cancel_textview: {
                // Same dialog shape as the cash-pay case, but the positive button carries a
                // CancelOrderDialogListener.
                AlertDialogBuilder.create(MyOrderDetailsActivity.this)
                        .setTitle("您确定要取消该订单吗?")
                        .setMessage(null)
                        .setIcon(R.drawable.ic_dialog_alert)
                        .setNegativeButton("取消")
                        .setNegativeColor(getResources().getColor(R.color.text_color_blue))
                        .setPositiveButton("确定")
                        .setPositiveColor(getResources().getColor(R.color.text_color_blue))
                        .setPositiveListener(new CancelOrderDialogListener(this))
                        .show();
            }
                break;
        }
    }

    @Override
    public void onPayResult(String resultStatus, String memo, String result) {
        // resultStatus must be a numeric string, because Integer.valueOf throws
        // NumberFormatException otherwise, and it is parsed again for each comparison. For 9000,
        // "kPayStatusChanged" is posted with a null argument before the success dialog is built,
        // so subscribers, including this screen's observer, are notified first.
        if (Integer.valueOf(resultStatus) == 9000) {
            EventBus.getInstance().notifyObservers("kPayStatusChanged", null);
            AlertDialogBuilder.create(MyOrderDetailsActivity.this)
                    .setTitle("支付结果")
                    .setMessage("支付成功")
                    .setIcon(R.drawable.ic_dialog_alert)
                    .setPositiveButton("确定")
                    .setPositiveColor(getResources().getColor(R.color.text_color_blue))
                    .setPositiveListener(new PaySuccessDialogListener(this))
                    .show();
        } else if (Integer.valueOf(resultStatus) == 6001) {
            // For 6001, the dialog shows memo when it is non-empty and falls back to the default
            // text otherwise.
            AlertDialogBuilder.create(MyOrderDetailsActivity.this)
                    .setTitle("支付结果")
                    .setMessage(memo != null && memo.length() > 0 ? memo : "用户取消")
                    .setIcon(R.drawable.ic_dialog_alert)
                    .setPositiveButton("确定")
                    .setPositiveColor(getResources().getColor(R.color.text_color_blue))
                    .setPositiveListener(new PayCancelDialogListener(this))
                    .show();
        } else if (Integer.valueOf(resultStatus) == 4000) {
            // For 4000, a fixed failure message is shown and memo is ignored.
            AlertDialogBuilder.create(MyOrderDetailsActivity.this)
                    .setTitle("支付结果")
                    .setMessage("支付失败")
                    .setIcon(R.drawable.ic_dialog_alert)
                    .setPositiveButton("确定")
                    .setPositiveColor(getResources().getColor(R.color.text_color_blue))
                    .setPositiveListener(new PayFailDialogListener(this))
                    .show();
        } else if (result.length() > 0) {
            // Any other code shows memo only when result is non-empty. result must not be null
            // here, and an empty result shows no dialog at all.
            AlertDialogBuilder.create(MyOrderDetailsActivity.this)
                    .setTitle("支付结果")
                    .setMessage(memo)
                    .setIcon(R.drawable.ic_dialog_alert)
                    .setPositiveButton("确定")
                    .setPositiveColor(getResources().getColor(R.color.text_color_blue))
                    .setPositiveListener(new PayResultDialogListener(this))
                    .show();
        }
    }
}
