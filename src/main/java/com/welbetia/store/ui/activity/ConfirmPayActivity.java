/*
 * Shows an order passed in as the "order" extra and pays it in three steps. A tap on pay creates a
 * PayTask and asks it to choose a method for the total. The task then calls back onPaymentReady to
 * send the payment, and onPaymentResult with the outcome. Whatever the outcome, the screen opens
 * the order's details and closes.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.utility.NotificationCenter;

import unnamed.BackClickListener;
import unnamed.OrderResult;
import unnamed.PayTask;
import unnamed.ToastUtil;

/**
 * 支付刚提交的订单：显示订单号和金额，点击支付后由支付组件完成，随后打开订单详情
 */
public class ConfirmPayActivity extends PayBaseActivity implements View.OnClickListener, PayTask.PaymentCallback {
    private static final String ORDER_KEY = "order";
    private OrderResult order;
    private PayTask payTask;

    public static void start(Activity activity, OrderResult order) {
        Intent intent = new Intent(activity, ConfirmPayActivity.class);
        intent.putExtra(ORDER_KEY, order);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pay);
        // The extra must be present, because every later step reads order.
        order = (OrderResult) getIntent().getSerializableExtra(ORDER_KEY);
        ((TextView) findViewById(R.id.order_sn_text)).setText(order.getOrderSn());
        ((TextView) findViewById(R.id.total_text)).setText(String.format("￥%.2f", order.getTotalPrice()));
        findViewById(R.id.btn_pay).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // Each tap makes a fresh PayTask and keeps it in payTask, which onPaymentReady uses to
        // send the payment.
        payTask = new PayTask(this, this);
        payTask.choosePayMethod(order.getTotalPrice());
    }

    @Override
    public void onPaymentReady() {
        // The first item's name labels the payment; with no items (a null or empty list) the pay
        // subject is used instead.
        String name = order.getItems() == null || order.getItems().size() == 0 ? order.getPaySubject() : order.getItems().get(0).name;
        payTask.pay(order.getOrderSn(), 1, 0, order.getPaySubject(), order.getTotalPrice(), name, order.getPayBody(), 1, order.getPayExtra());
    }

    @Override
    public void onPaymentResult(String resultStatus, String resultMessage, String result) {
        // Only the status "9000" counts as paid. Any other status shows the returned message, or a
        // fixed "not finished" text when that message is null or empty.
        if ("9000".equals(resultStatus)) {
            NotificationCenter.getInstance().post("kPayStatusChanged", null);
            ToastUtil.show(this, "支付成功");
        } else {
            ToastUtil.show(this, resultMessage == null || resultMessage.length() == 0 ? "支付未完成" : resultMessage);
        }
        MyOrderDetailsActivity.launch(this, order.getOrderSn(), 0);
        finish();
    }
}
