/*
 * Lets the user pay one order either from account balance through BalancePayHelper or through
 * PayManager, then opens a success or failure page and closes. The order number and amount come
 * from intent extras, and both channels charge that same amount. Balance results reach
 * ElemePayListener, which can call onPaySucceeded or onPayFailed. PayManager results arrive at
 * onPayResult. Both result pages get order type 6, the order number, the amount and the chosen
 * payType.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welbetia.store.R;

import unnamed.PayManager;
import unnamed.BalancePayHelper;
import unnamed.ElemePayListener;
import unnamed.IntentKeys;
import com.welbetia.store.utility.NotificationCenter;

public class ElemeSelectPayActivity extends BaseActivity implements View.OnClickListener, PayManager.PayResultListener {

    private BalancePayHelper payHelper;
    /**
     * Set equal to price in onCreate and passed to the balance payment.
     */
    private float spendAmount;
    private float price;
    private String orderNo;
    private long itemId;
    /** The channel the user chose, for the result page (IntentKeys.PAY_TYPE): 0 balance, 2 Alipay. */
    private int payType;
    /**
     * Built during construction, before onCreate, and handed to BalancePayHelper there.
     */
    BalancePayHelper.PayListener payListener = new ElemePayListener(this);

    public static String getOrderNo(ElemeSelectPayActivity activity) {
        return activity.orderNo;
    }

    public static long getItemId(ElemeSelectPayActivity activity) {
        return activity.itemId;
    }

    public static float getPrice(ElemeSelectPayActivity activity) {
        return activity.price;
    }

    public static BalancePayHelper getPayHelper(ElemeSelectPayActivity activity) {
        return activity.payHelper;
    }

    public static void onPaySucceeded(ElemeSelectPayActivity activity) {
        activity.openSuccessPage();
    }

    public static void onPayFailed(ElemeSelectPayActivity activity) {
        activity.openFailPage();
    }

    @Override
    public final void onPayResult(String status, String r, String signureString) {
        // The status is parsed as an integer, and only 9000 counts as success. Any other code
        // opens the failure page. On success, "kPayStatusChanged" is posted with no payload first.
        int code = Integer.valueOf(status).intValue();
        if (code == 9000) {
            NotificationCenter.getInstance().post("kPayStatusChanged", (Object) null);
            openSuccessPage();
        } else {
            openFailPage();
        }
    }

    @Override
    public final void update(Object data) {

    }

    @Override
    public final void refresh() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eleme_select_pay);
        orderNo = getIntent().getStringExtra(IntentKeys.ORDER_SN);
        // A missing AMOUNT extra gives 0, and that amount is then used for both channels.
        price = getIntent().getFloatExtra(IntentKeys.AMOUNT, 0);
        spendAmount = price;
        payHelper = new BalancePayHelper(this, orderNo, payListener);
        findViewById(R.id.btn_spend_pay).setOnClickListener(this);
        findViewById(R.id.btn_alipay_pay).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btn_spend_pay:
            {
                payType = 0;
                payHelper.pay(spendAmount);
            }
            break;
            case R.id.btn_alipay_pay:
            {
                payType = 2;
                // This activity is passed as both the context and the result listener, so the
                // outcome lands in onPayResult.
                PayManager.getInstance().pay(0, orderNo, price, this, this);
            }
            break;
        }
    }

    /**
     * finish() after starting the result page drops the payment screen from the back stack.
     */
    private void openSuccessPage() {
        startActivity(new Intent(this, BoxCheckOutSucceedActivity.class).putExtra(IntentKeys.ORDER_TYPE, 6)
                .putExtra(IntentKeys.ORDER_SN, orderNo).putExtra(IntentKeys.AMOUNT, price).putExtra(IntentKeys.PAY_TYPE, payType));
        finish();
    }

    private void openFailPage() {
        startActivity(new Intent(this, BoxCheckOutFailActivtity.class).putExtra(IntentKeys.ORDER_TYPE, 6)
                .putExtra(IntentKeys.ORDER_SN, orderNo).putExtra(IntentKeys.AMOUNT, price).putExtra(IntentKeys.PAY_TYPE, payType));
        finish();
    }
}
