/*
 * Renders a header row that shows a category name. The static factory creates the header or
 * recovers it from a recycled row's tag, then binds it to the given category.
 */
package com.welbetia.store.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.model.good.DormCategory;

public class DormCategoryViewHeader {

	public static DormCategoryViewHeader cellWithDormCategory(Context c, DormCategory item, View convertView, ViewGroup parent) {
		DormCategoryViewHeader retCell = null;
		if (convertView == null) {
			retCell = new DormCategoryViewHeader(c, parent);
			retCell.setDormCategory(item);
		} else {
			// The tag holds the header object set in the constructor, so reuse only replaces the
			// text.
			retCell = (DormCategoryViewHeader) convertView.getTag();
			retCell.setDormCategory(item);
		}
		return retCell;
	}
	
	private Context mContext;
	private LayoutInflater mInflater;
	public View mView ;
	
	private TextView textView;
	
	public DormCategoryViewHeader(Context c, ViewGroup parent) {
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(R.layout.view_dorm_category, parent, false);
		mView.setTag(this);
		textView = (TextView) mView.findViewById(R.id.textView);
	}
	
	/**
	 * Only the name is bound, so nothing else in the row changes between categories.
	 */
	public void setDormCategory(DormCategory item) {
		textView.setText(item.categoryName);
	}
}
