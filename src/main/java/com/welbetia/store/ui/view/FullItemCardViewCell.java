/*
 * Shows a card as a single image taken from the card's first item; tapping the image passes that
 * item's clickAction to the delegate.
 */
package com.welbetia.store.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbetia.store.R;
import com.welbetia.store.model.viewitem.CardItem;
import com.welbetia.store.model.viewitem.ViewItemBase;

public class FullItemCardViewCell extends CardViewCellBase {

	private ImageView imageView1;

	public FullItemCardViewCell(Context context, ViewGroup listView)
	{
		super(context,listView);
		this.imageView1 = (ImageView) this.mView.findViewById(R.id.imageView1);

		// The listener reads mCardItem when the tap happens and does nothing for an empty card or
		// when no delegate is set.
		this.imageView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCardItem.itemList.size() > 0 && delegate != null)
				{
					ViewItemBase item = mCardItem.itemList.get(0);
					delegate.onStartAction(item.clickAction);
				}
			}
		});
	}
	@Override
	public int getLayoutId() {
		return R.layout.main_list_item_card_full;
	}
	@Override
	public void setCardItem(CardItem cardItem)
	{
		super.setCardItem(cardItem);
		// A null card, an empty item list or a null image all clear the image, so a reused cell
		// never keeps an earlier card's picture.
		if(cardItem != null)
		{
			if(cardItem.itemList.size() > 0)
			{
				ViewItemBase item = cardItem.itemList.get(0);
				if(item.image != null)
				{
					this.imageLoader.displayImage(item.image, this.imageView1, this.options);
				}
				else {
					this.imageView1.setImageBitmap(null);
				}
			}
			else {
				this.imageView1.setImageBitmap(null);
			}
		}
		else {
			this.imageView1.setImageBitmap(null);
		}
	}

}
