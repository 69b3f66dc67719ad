/*
 * Shows the user's coupons in a pull-to-refresh list. When selectMode is false, it also lets the
 * user pick one coupon and return it to the caller as the activity result. onCreate copies the
 * "fromPersonalCenter" extra into the static selectMode and wires the listeners for that mode.
 * onResume starts a delayed load whenever the list is empty. loadCoupons is guarded by the loading
 * flag and sends a request whose callback receives this activity. The static accessors at the end
 * let those listener and callback classes read and write the private fields.
 */
package com.welbetia.store.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.R;
import com.welbetia.store.model.good.Coupon;
import com.welbetia.store.model.request.CouponListRequest;
import com.welbetia.store.ui.view.CoupontemViewCell;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackClickListener;
import unnamed.CouponConfirmClickListener;
import unnamed.CouponItemClickListener;
import unnamed.CouponResponseCallback;
import unnamed.HistoryItemLoadRunnable;
import unnamed.LoadingDialog;
import unnamed.RefreshListener;
import unnamed.SessionManager;

public class CouponActivity extends BaseActivity
{

	/**
	 * Static, so it is shared by every instance and read in onCreate; a caller wanting false must
	 * set it before starting this screen. onDestroy puts it back to true when the screen finishes.
	 */
	public static boolean selectMode = true;

	private PullToRefreshListView listView;
	private CouponAdapter adapter;
	private TextView confirmButton, notFoundText;

	/**
	 * -1 means no coupon is chosen. finishWithSelection refuses to finish while this is negative.
	 */
	private int selectedIndex = -1;
	/**
	 * Untyped list that the adapter casts element by element to Coupon, so only Coupon objects may
	 * be put in it, including through getCoupons.
	 */
	private List coupons = new ArrayList();
	/**
	 * Set to true when a request starts and cleared only through setLoading. While it stays true,
	 * loadCoupons sends nothing.
	 */
	private boolean loading = false;
	private CoupontemViewCell selectedItem;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		// When the intent carries the extra, it replaces the static value for every instance.
		// Otherwise the value left from earlier stays in effect.
		selectMode = getIntent().getBooleanExtra("fromPersonalCenter", selectMode);

		// app title
		applyDormTitleStyle();

		// List view
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		confirmButton = (TextView) findViewById(R.id.btn_confirm);
		adapter = new CouponAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new RefreshListener(this));
		// Row taps get a handler only when selectMode is false. In the other mode, this listener
		// is not attached.
		if (CouponActivity.selectMode == false)
		{
			listView.setOnItemClickListener(new CouponItemClickListener(this));
		}

		notFoundText = (TextView) findViewById(R.id.not_found_text);
		notFoundText.setVisibility(View.GONE);

		// back button
		ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new BackClickListener(this));

		// Same mode test as above. Otherwise the confirm button keeps whatever visibility the
		// layout gives it.
		if (CouponActivity.selectMode == false)
		{
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setOnClickListener(new CouponConfirmClickListener(this));
		}

	}

	public void onResume()
	{
		super.onResume();

		// load coupons when resume
		if (this.coupons.size() == 0)
		{
			// Shows the refresh indicator first. The actual load runs 500 ms later through a
			// Handler created here on the main thread.
			listView.setRefreshing();
			Handler handler = new Handler();
			handler.postDelayed(new HistoryItemLoadRunnable(this), 500);
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Restores the default so the next launch is in select mode unless the caller sets
		// selectMode to false again; a screen recreated after a configuration change keeps it.
		if (isFinishing())
			CouponActivity.selectMode = true;
	}

	private void finishWithSelection()
	{
		// Guard: with nothing chosen, the user gets a toast and the screen stays open.
		if (this.selectedIndex < 0)
		{
			Toast.makeText(this, this.getResources().getString(R.string.error_select_coupon), Toast.LENGTH_SHORT).show();
			return;
		}
		// selectedIndex must lie within coupons here. The chosen Coupon goes back under "result"
		// with RESULT_OK.
		Coupon coupon = (Coupon) this.coupons.get(this.selectedIndex);
		Intent intent = new Intent();
		intent.putExtra("result", coupon);
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}

	public void loadCoupons()
	{
		if (this.loading == false)
		{
			this.loading = true;
			LoadingDialog.show(this, getResources().getString(R.string.app_loading), true);

			CouponListRequest req = new CouponListRequest();
			// The second argument is true exactly when selectMode is false, the mode in which
			// coupons can be picked.
			req.getCouponList(SessionManager.getInstance().token, CouponActivity.selectMode == false,
					new CouponResponseCallback(this));
		}
	}

	public class CouponAdapter extends BaseAdapter
	{

		public CouponAdapter(Context context)
		{

		}

		@Override
		public int getCount()
		{
			return CouponActivity.this.coupons.size();
		}

		public Coupon getCoupon(int index)
		{
			return (Coupon) CouponActivity.this.coupons.get(index);
		}

		@Override
		public Object getItem(int index)
		{
			return getCoupon(index);
		}

		@Override
		public long getItemId(int index)
		{
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent)
		{
			Coupon coupon = getCoupon(index);
			// The cell may reuse convertView. The checked state is therefore set in both branches,
			// so a recycled row never keeps another row's check mark.
			CoupontemViewCell itemView = CoupontemViewCell.cellWithCouponItem(CouponActivity.this, coupon, convertView, parent);
			if (index == CouponActivity.this.selectedIndex)
			{
				itemView.setChecked(true);
			}
			else
			{
				itemView.setChecked(false);
			}
			return itemView.mView;
		}
	}

	@Override
	public void reload()
	{
		loadCoupons();
	}

	@Override
	public void reloadWith(Object arg)
	{
		// Closes the screen whatever arg holds.
		this.finish();
	}

	/**
	 * From here on, the static accessors expose private state to the outside listener and callback
	 * classes. Each setter returns the value it stored.
	 */
	public static int setSelectedIndex(CouponActivity activity, int selectedIndex)
	{
		activity.selectedIndex = selectedIndex;
		return selectedIndex;
	}

	public static List getCoupons(CouponActivity activity)
	{
		return activity.coupons;
	}

	public static CoupontemViewCell setSelectedItem(CouponActivity activity, CoupontemViewCell selectedItem)
	{
		activity.selectedItem = selectedItem;
		return selectedItem;
	}

	public static boolean setLoading(CouponActivity activity, boolean loading)
	{
		activity.loading = loading;
		return loading;
	}

	public static CoupontemViewCell getSelectedItem(CouponActivity activity)
	{
		return activity.selectedItem;
	}

	public static void finishWithSelectionFor(CouponActivity activity)
	{
		activity.finishWithSelection();
	}

	public static PullToRefreshListView getListView(CouponActivity activity)
	{
		return activity.listView;
	}

	public static CouponAdapter getAdapter(CouponActivity activity)
	{
		return activity.adapter;
	}

	public static TextView getNotFoundText(CouponActivity activity)
	{
		return activity.notFoundText;
	}

}
