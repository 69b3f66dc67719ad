/*
 * Shows an instalment bill screen. onCreate fills a list with six copies of one fixed date string
 * and hands it to PaymentDateAdapter. The reload and result callbacks do nothing.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;

import com.welbetia.store.R;
import com.welbetia.store.ui.view.custom.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import unnamed.PaymentDateAdapter;

// 我的--分期账单页面
public class InstalmentBillsActivity extends BaseActivity {

    private ListViewForScrollView paymentList;
    private PaymentDateAdapter paymentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instalment_bills);

        paymentList = (ListViewForScrollView) findViewById(R.id.lv_payment_date);

        List<String> dates = new ArrayList<String>();
        // Six copies of the same literal, so every row gets the same text.
        for (int i = 0; i < 6; i++) dates.add("2015-09-21");

        paymentAdapter = new PaymentDateAdapter(InstalmentBillsActivity.this, dates);
        paymentList.setAdapter(paymentAdapter);
    }

    @Override
    public final void onReload() {

    }

    @Override
    public final void onResult(Object obj) {

    }
}
