package com.welbetia.store.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbetia.store.R;
import com.welbetia.store.model.viewitem.CardItem;
import com.welbetia.store.model.viewitem.ViewItemBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A card of two images side by side. Each image shows one item of the card and a tap starts that
 * item's click action. The three-image cards reuse this with their own layouts.
 */
public class TwoItemCardViewCell extends CardViewCellBase {

	private List<ImageView> imageViews = new ArrayList<ImageView>();

	public TwoItemCardViewCell(Context context, ViewGroup listView) {
		super(context, listView);
		int[] ids = {R.id.imageView1, R.id.imageView2, R.id.imageView3};
		for (int i = 0; i < ids.length; i++) {
			ImageView imageView = (ImageView) this.mView.findViewById(ids[i]);
			if (imageView == null) {
				break;
			}
			final int index = i;
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCardItem.itemList.size() > index && delegate != null) {
						delegate.onStartAction(mCardItem.itemList.get(index).clickAction);
					}
				}
			});
			imageViews.add(imageView);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.main_list_item_card_two;
	}

	@Override
	public void setCardItem(CardItem cardItem) {
		super.setCardItem(cardItem);
		for (int i = 0; i < imageViews.size(); i++) {
			ViewItemBase item = i < cardItem.itemList.size() ? cardItem.itemList.get(i) : null;
			if (item != null && item.image != null) {
				this.imageLoader.displayImage(item.image, imageViews.get(i), this.options);
			} else {
				imageViews.get(i).setImageBitmap(null);
			}
		}
	}
}
