package com.welbetia.store.ui.view;

import android.content.Context;
import android.view.ViewGroup;

import com.welbetia.store.R;

/**
 * A card of three images: the first tall on the left, the other two stacked on the right.
 */
public class ThreeLeftCardViewCell extends TwoItemCardViewCell {

	public ThreeLeftCardViewCell(Context context, ViewGroup listView) {
		super(context, listView);
	}

	@Override
	public int getLayoutId() {
		return R.layout.main_list_item_card_three_left;
	}
}
