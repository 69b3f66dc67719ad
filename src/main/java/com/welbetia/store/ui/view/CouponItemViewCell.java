/*
 * Wraps one inflated coupon row for a list adapter, keeping its title, validity and code text
 * views so they are looked up only once. The static factory either builds a new cell or recovers
 * the one stored in a recycled row's tag, then binds the given coupon, and callers display mView.
 */
package com.welbetia.store.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.model.good.Coupon;

public class CouponItemViewCell{
    private Coupon mCouponItem;
    private Context mContext;
    private LayoutInflater mInflater;
    public View mView;

    private TextView mTitleTextView;
    private TextView mTimeTextView;
    private TextView mCodeTextView;

    public static CouponItemViewCell cellWithCouponItem(Context context,Coupon couponItem,View convertView,ViewGroup viewGroup) {
        CouponItemViewCell itemViewCell;
        if (convertView == null) {
            itemViewCell = new CouponItemViewCell(context,viewGroup);
            itemViewCell.setCouponItem(couponItem);
        } else {
            // A recycled convertView is assumed to come from this class, since the constructor
            // stores the cell as the view's tag; any other view here makes the cast fail.
            itemViewCell = (CouponItemViewCell) convertView.getTag();
            itemViewCell.setCouponItem(couponItem);
        }
        return itemViewCell;
    }

    public CouponItemViewCell(Context context,ViewGroup viewGroup) {
        mContext = context;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing viewGroup with attachToRoot false applies the parent's layout params without
        // adding the row, leaving the adapter to attach it.
        mView = mInflater.inflate(R.layout.cell_coupon_list_item, viewGroup,false);
        mView.setTag(this);
        mTitleTextView = (TextView) mView.findViewById(R.id.title_text);
        mTimeTextView = (TextView) mView.findViewById(R.id.time_text);
        mCodeTextView = (TextView) mView.findViewById(R.id.coupon_code_text);
    }

    public void setCouponItem(Coupon couponItem) {
        if (couponItem != mCouponItem) {
            mCouponItem = couponItem;
        }

        // All three texts are rewritten on every call, so a recycled row never keeps the previous
        // coupon's values.
        mTitleTextView.setText(couponItem.getCouponDesc());
        mTimeTextView.setText(couponItem.getTermOfValidity());
        mCodeTextView.setText(couponItem.couponCode);
    }

}
