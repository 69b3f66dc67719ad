/*
 * Shows one coupon per list row. The static factory either inflates a new row, which keeps its
 * cell object in its tag, or takes the cell back from a recycled row; in both cases it then binds
 * the coupon. Binding switches between a cash block and a non-cash block based on coupon type, and
 * always fills the validity and code lines.
 */
package com.welbetia.store.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.model.good.Coupon;

public class CoupontemViewCell {
	
	public static CoupontemViewCell cellWithCouponItem(Context c, Coupon item, View convertView, ViewGroup parent) {
		CoupontemViewCell retCell = null;
		if (convertView == null) {
			retCell = new CoupontemViewCell(c, parent);
			retCell.setCouponItem(item);
		} else {
			// This works because the constructor tags the inflated root with this cell object.
			retCell = (CoupontemViewCell) convertView.getTag();
			retCell.setCouponItem(item);
		}
		return retCell;
	}
	
	private Coupon mCouponItem;
	public View mView;
	
	private Context mContext;
	private LayoutInflater mInflater;
	private RelativeLayout mCashLayout;
	private RelativeLayout mEntityLayout;
	private TextView mAmountTextView;
	private TextView mDescextView;
	private TextView mTimeTextView;
	private TextView mCodeTextView;
	private TextView mEntityDesc;
	private ImageView mCheckImage;
	
	
	public CoupontemViewCell(Context context, ViewGroup parent) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(R.layout.cell_coupon_list_item, parent, false);
		mView.setTag(this);
		
		mCashLayout = (RelativeLayout) mView.findViewById(R.id.cash_coupon_RelativeLayout);
		mEntityLayout = (RelativeLayout) mView.findViewById(R.id.entityCoupon_RelativeLayout);
		
		mAmountTextView = (TextView) mView.findViewById(R.id.cash_couponAmountText);
		mDescextView = (TextView) mView.findViewById(R.id.cash_couponDescribeText);
		mTimeTextView = (TextView) mView.findViewById(R.id.coupon_time_text);
		mCodeTextView = (TextView) mView.findViewById(R.id.coupon_code_text);
		mEntityDesc = (TextView) mView.findViewById(R.id.entity_couponContentText);
		mCheckImage = (ImageView) mView.findViewById(R.id.coupon_check_image);
		
	}

	/**
	 * 选择模式下标记选中的券
	 */
	public void setChecked(boolean checked) {
		// This only toggles the check mark and stores no checked state. setCouponItem never
		// touches it, so a recycled row keeps its previous mark until the caller sets it again.
		mCheckImage.setVisibility(checked ? View.VISIBLE : View.GONE);
	}

	public void setCouponItem(Coupon item) {
		if (item != mCouponItem) {
			mCouponItem = item;
		}
		
		// Type 0 fills the cash block with the discount and its condition, and any other type
		// fills the other block with the coupon's text. Each branch hides the other block, which a
		// recycled row may still be showing.
		if (item.type == 0) {
			mCashLayout.setVisibility(View.VISIBLE);
			mEntityLayout.setVisibility(View.GONE);
			mAmountTextView.setText(item.getDiscount());
			mDescextView.setText(item.getCouponCondition());
		} else {
			mCashLayout.setVisibility(View.GONE);
			mEntityLayout.setVisibility(View.VISIBLE);
			mEntityDesc.setText(item.text);
		}
		mTimeTextView.setText(item.getTermOfValidity());
		mCodeTextView.setText(item.couponCode);
	}

}
