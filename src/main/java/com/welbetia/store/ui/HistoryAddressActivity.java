/*
 * Shows the session's saved addresses in a pull-to-refresh list, with buttons to add one or go
 * back. On resume with an empty list it shows the refresh spinner and posts
 * HistoryAddressLoadRunnable. loadAddresses shows a loading dialog and sends HistoryAddressRequest
 * with the session token to HistoryAddressLoadCallback. The helper listeners and callback are
 * built with this activity and reach its private fields through the static accessors. The inner
 * adapter reads the addresses list directly.
 */
package com.welbetia.store.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Address;
import unnamed.AddressItemView;
import unnamed.HistoryAddressBackClickListener;
import unnamed.HistoryAddressInsertClickListener;
import unnamed.HistoryAddressItemClickListener;
import unnamed.HistoryAddressLoadCallback;
import unnamed.HistoryAddressLoadRunnable;
import unnamed.HistoryAddressRefreshListener;
import unnamed.HistoryAddressRequest;
import unnamed.LoadingDialog;
import unnamed.SessionManager;

public class HistoryAddressActivity extends BaseActivity {
	private List addresses = new ArrayList();
	private PullToRefreshListView listView;
	private HistoryAddressAdapter adapter;
	private TextView no_intenet;
	/**
	 * Keeps loadAddresses from starting overlapping requests; inside this class only setLoading
	 * can clear it.
	 */
	private boolean loading = false;

	public static boolean isActive = true;

	public static PullToRefreshListView getListView(HistoryAddressActivity activity) {
		return activity.listView;
	}

	/**
	 * Returns the value just stored, so a caller can set and test the flag in one expression.
	 */
	public static boolean setLoading(HistoryAddressActivity activity, boolean loading) {
		activity.loading = loading;
		return loading;
	}

	public static List getAddresses(HistoryAddressActivity activity) {
		return activity.addresses;
	}

	public static HistoryAddressAdapter getAdapter(HistoryAddressActivity activity) {
		return activity.adapter;
	}

	public static TextView getNoIntenetText(HistoryAddressActivity activity) {
		return activity.no_intenet;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_address);

		listView = (PullToRefreshListView) findViewById(R.id.listView);
		adapter = new HistoryAddressAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new HistoryAddressRefreshListener(this));
		listView.setOnItemClickListener(new HistoryAddressItemClickListener(this));

		no_intenet = (TextView) findViewById(R.id.not_found_text);
		no_intenet.setVisibility(View.GONE);

		((Button) findViewById(R.id.insertButton)).setOnClickListener(new HistoryAddressInsertClickListener(this));

		((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(new HistoryAddressBackClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only an empty list triggers a load, so coming back to this screen keeps the addresses
		// already shown.
		if (addresses.size() == 0) {
			listView.setRefreshing();
			// The spinner appears at once and the load runnable runs 500 ms later on this thread's
			// looper.
			new Handler().postDelayed(new HistoryAddressLoadRunnable(this), 500);
		}
	}

	public void loadAddresses() {
		// A second call while a request is in flight does nothing; the flag must be reset through
		// setLoading before another load can start.
		if (!loading) {
			loading = true;
			LoadingDialog.show(this, getResources().getString(R.string.app_loading), true);

			new HistoryAddressRequest().load(SessionManager.getInstance().token, new HistoryAddressLoadCallback(this));
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		isActive = true;
	}

	/**
	 * Presents the activity's addresses list to the ListView, one row per address, using the
	 * position as the row id.
	 */
	public class HistoryAddressAdapter extends BaseAdapter {

		public HistoryAddressAdapter(android.content.Context context) {
		}

		public int getCount() {
			return addresses.size();
		}

		public Object getItem(int i) {
			return getAddress(i);
		}

		public Address getAddress(int i) {
			List list = addresses;
			return (Address) list.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int i, View convertView, ViewGroup parent) {
			Address address = getAddress(i);
			AddressItemView itemView = AddressItemView.create(HistoryAddressActivity.this, address, convertView, parent);
			return itemView.view;
		}
	}

	@Override
	public void reload() {
		loadAddresses();
	}

	/**
	 * The passed object is ignored; any reload with data closes this screen.
	 */
	@Override
	public void reloadWith(Object object) {
		finish();
	}
}
