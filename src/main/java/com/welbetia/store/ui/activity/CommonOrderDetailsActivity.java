/*
 * Opens the regular order details screen for a given order number and order type; this class adds
 * only a launcher, and the rest comes from MyOrderDetailsActivity.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * 通用订单详情：没有专属详情页的订单类型（4、7、12 等）用普通订单详情页显示。
 */
public class CommonOrderDetailsActivity extends MyOrderDetailsActivity {

    public static void start(Activity activity, String orderSn, int orderType) {
        Intent intent = new Intent(activity, CommonOrderDetailsActivity.class);
        intent.putExtra(EXTRA_ORDER_TYPE, orderType);
        intent.putExtra(EXTRA_ORDER_SN, orderSn);
        activity.startActivity(intent);
    }
}
