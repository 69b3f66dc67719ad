/*
 * Screen that inflates the goods-address editing layout and looks up its province, city, district,
 * street and detail rows along with the address input. It attaches no listeners and loads no data.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.welbetia.store.R;

public class EditGoodAddressActivity extends BaseActivity {

	private RelativeLayout mProvinceLayout;
	private RelativeLayout mCityLayout;
	private RelativeLayout mDistrictLayout;
	private RelativeLayout mStreetLayout;
	private RelativeLayout mDetailLayout;
	
	private EditText mAddressEdit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_good_address);
		getIntent().getExtras();
		
		bindViews();
	}

	/**
	 * Only caches view references into fields. Nothing is read from them or written to them in
	 * this class.
	 */
	protected void bindViews() {
		mProvinceLayout = (RelativeLayout) findViewById(R.id.rl_province);
		mCityLayout = (RelativeLayout) findViewById(R.id.rl_city);
		mDistrictLayout = (RelativeLayout) findViewById(R.id.rl_district);
		mStreetLayout = (RelativeLayout) findViewById(R.id.rl_street);
		mDetailLayout = (RelativeLayout) findViewById(R.id.rl_detail);
		mAddressEdit = (EditText) findViewById(R.id.et_address);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public void onDataLoaded(Object data) {
		
	}

	@Override
	public void onRetry() {
		
	}
	
}
