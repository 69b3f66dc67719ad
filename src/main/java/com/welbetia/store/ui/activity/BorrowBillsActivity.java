/*
 * Borrowing-bill screen: it sets the title and hosts a BillListFragment in BORROW mode inside
 * fl_bills.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;

import com.welbetia.store.R;
import com.welbetia.store.ui.view.custom.NomalTitleToolBar;

import unnamed.BillListFragment;

/**
 * 白借借账单：借款的账单列表。
 */
public class BorrowBillsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_bills);
        ((NomalTitleToolBar) findView(R.id.title_tool_bar)).setTitle(R.string.borrow_bills_title);
        // After recreation the fragment manager restores the earlier fragment by itself, so adding
        // it again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_bills, BillListFragment.newInstance(BillListFragment.BORROW, null)).commit();
        }
    }
}
