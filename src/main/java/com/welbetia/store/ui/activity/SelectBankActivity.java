/*
 * Shows a pull-to-refresh list of banks loaded from the "creditcard/bank_list" API. onCreate
 * inflates the layout, creates the adapter, starts the loading background and fires the first
 * request, then attaches the item-click and refresh listeners. The request result goes to
 * BankListCallback. The listener and callback classes receive this activity and reach its private
 * views and requestBankList through the static accessors.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

import java.util.ArrayList;
import java.util.List;

import com.welbetia.store.R;
import unnamed.Navigator;
import unnamed.ApiClient;
import com.welbetia.store.Const;
import unnamed.ApiRequest;
import unnamed.Bank;
import unnamed.BankListResponse;
import unnamed.BankItemClickListener;
import unnamed.BankListRefreshListener;
import unnamed.BankListCallback;
import unnamed.BankListAdapter;

public class SelectBankActivity extends BaseActivity {
	
	/* view */
	private RefreshBackgroundView refreshBackground;
	private TextView emptyView;
	public BankListAdapter adapter;
	public PullToRefreshListView bankListView;
	
	/* data */
	public List<Bank> banks = new ArrayList<>();

	// accessors used by the listener and callback classes
	public static void requestBankList(SelectBankActivity activity) {
		activity.requestBankList();
	}

	public static RefreshBackgroundView getRefreshBackground(SelectBankActivity activity) {
		return activity.refreshBackground;
	}

	public static TextView getEmptyView(SelectBankActivity activity) {
		return activity.emptyView;
	}

	@Override
	public void refreshData() {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_bank_layout);
		initView();
		bindListeners();
		
		Navigator.getInstance().onEvent(this, Navigator.EventType.baihuahua_bank_list);
	}

	@Override
	public void onMessage(Object message) {}
	
	private void initView() {
		bankListView = (PullToRefreshListView) findViewById(R.id.bank_list_view);
		refreshBackground = (RefreshBackgroundView) findViewById(R.id.refresh_background);
		emptyView = (TextView) findViewById(R.id.message);
		
		adapter = new BankListAdapter(this);
		bankListView.setAdapter(adapter);
		refreshBackground.startLoading();
		// The first request is sent before bindListeners runs, so loading starts before item-click
		// and refresh listeners exist.
		requestBankList();
	}
	
	private void bindListeners() {
		  bankListView.setOnItemClickListener(new BankItemClickListener(this));
		  bankListView.setOnRefreshListener(new BankListRefreshListener(this));
	  }
	
	 private void requestBankList() {
		 showLoadingDialog(R.string.eleme_fetching_data);
		 ApiRequest url = ApiRequest.build(Const.getApiHost(), "creditcard/bank_list", ApiRequest.GET);
		 // 2030 is the request id given to ApiClient; the body is parsed as BankListResponse and
		 // handed to BankListCallback.
		 ApiClient.send(2030, url, BankListResponse.class, new BankListCallback(this));
	 }
}
