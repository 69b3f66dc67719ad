/*
 * Supplies BaseNavigateActivity with two bill tabs, settled and unsettled, each a BillListFragment
 * in the matching mode, plus a title from a string resource. Only the settled tab gets true as the
 * last TabItem argument.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import com.welbetia.store.R;
import com.welbetia.store.utility.StringHelper;
import unnamed.BillListFragment;

public class SpendBillsActivity extends BaseNavigateActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected List<TabItem> getTabs() {
		List<TabItem> tabs = new ArrayList<TabItem>();
		// Both fragments get null as the second argument and differ only in the SETTLED or
		// UNSETTLED mode.
		BillListFragment settledBillsFragment = BillListFragment.newInstance(BillListFragment.SETTLED,null);
		BillListFragment unsettledBillsFragment = BillListFragment.newInstance(BillListFragment.UNSETTLED,null);
		tabs.add(new TabItem("settled_bills", this
				.getString(R.string.finance_hua_settled_bills),
				settledBillsFragment, true));
		tabs.add(new TabItem("unsettled_bills", this
				.getString(R.string.finance_hua_unsettled_bills),
				unsettledBillsFragment, false));

		return tabs;
	}
	
	@Override
	public void onMessage(Object message) {}
	@Override
	public void refreshData() {}

	@Override
	protected String getTitleText() {
		return StringHelper.ls(R.string.finance_hua_spend_bills);
	}
}
