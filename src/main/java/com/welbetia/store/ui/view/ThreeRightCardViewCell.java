package com.welbetia.store.ui.view;

import android.content.Context;
import android.view.ViewGroup;

import com.welbetia.store.R;

/**
 * A card of three images: the first two stacked on the left, the third tall on the right.
 */
public class ThreeRightCardViewCell extends TwoItemCardViewCell {

	public ThreeRightCardViewCell(Context context, ViewGroup listView) {
		super(context, listView);
	}

	@Override
	public int getLayoutId() {
		return R.layout.main_list_item_card_three_right;
	}
}
