/*
 * Wraps an inflated three-tab layout in a LinearLayout and reports taps to an OnTabSelectListener.
 * init inflates the layout, makes this view the click handler of each TextView tab and adds the
 * layout as the only child. onClick maps the tapped tab's id to a pair of indexes for selectTab,
 * which may hide the first or third tab before passing the target index to the listener. setTitles
 * stores the list that selectTab compares against.
 */
package com.welbetia.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.welbetia.store.R;

/**
 * Three-tab strip built from an inflated layout. In init every tab gets this view as its
 * click listener.
 */
public class BillTabView extends LinearLayout implements View.OnClickListener {

	private Context mContext;
	private TextView mFirstTab, mSecondTab, mThirdTab;
	private LayoutInflater mInflater;
	private View mRootView;
	private OnTabSelectListener mListener;
	/**
	 * Compared in selectTab; as an int field it starts at 0.
	 */
	private int mSelectedIndex;
	/**
	 * Starts empty, so until setTitles is called the last-index check in selectTab compares
	 * against -1.
	 */
	private List<String> mTitles = new ArrayList<String>();

	public interface OnTabSelectListener {
		public void onTabSelected(int index);
	}

	public BillTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BillTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BillTabView(Context context) {
		super(context);
		init(context);
	}

	public void setListener(OnTabSelectListener listener) {
		this.mListener = listener;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list affect selectTab.
	 */
	public void setTitles(List<String> titles) {
		this.mTitles = titles;
	}

	private void init(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// Inflating with a null root drops the layout's own root layout parameters; addView below
		// then gives it this LinearLayout's defaults.
		mRootView = mInflater.inflate(R.layout.bill_tab_view, null);
		mFirstTab = (TextView) mRootView.findViewById(R.id.bill_tab_first);
		mFirstTab.setOnClickListener(this);
		mSecondTab = (TextView) mRootView.findViewById(R.id.bill_tab_second);
		mSecondTab.setOnClickListener(this);
		mThirdTab = (TextView) mRootView.findViewById(R.id.bill_tab_third);
		mThirdTab.setOnClickListener(this);
		this.addView(mRootView);
	}

	@Override
	public void onClick(View v) {
		// Each tab passes a different selection index and target index, and only the target
		// reaches the listener; for example the second tab calls selectTab(2, 1), so the listener
		// gets 1.
		int id = v.getId();
		if (id == R.id.bill_tab_first) {
			selectTab(0, 0);
		} else if (id == R.id.bill_tab_second) {
			selectTab(2, 1);
		} else if (id == R.id.bill_tab_third) {
			selectTab(1, 2);
		}
	}

	/**
	 * Does nothing at all, not even hiding a tab, when no listener is set. A selectIndex of 0
	 * hides the first tab when mSelectedIndex is 1, a selectIndex of 1 hides the third tab when
	 * mSelectedIndex equals the last title index, and any other selectIndex only notifies.
	 */
	private void selectTab(int selectIndex, int targetIndex) {
		if (mListener != null) {
			if (selectIndex == 0) {
				if (mSelectedIndex == 1) {
					mFirstTab.setVisibility(View.GONE);
				}
			} else if (selectIndex == 1) {
				if (mSelectedIndex == mTitles.size() - 1) {
					mThirdTab.setVisibility(View.GONE);
				}
			}
			mListener.onTabSelected(targetIndex);
		}
	}

}
