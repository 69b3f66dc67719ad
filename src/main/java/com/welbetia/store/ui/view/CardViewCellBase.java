/*
 * Builds reusable card rows for a list. cellWithItem picks a concrete cell subclass from the card
 * item's layout type, or, on reuse, takes the existing cell back out of the row view's tag. The
 * base constructor inflates the subclass layout, adds a shared title bar into its title frame, and
 * stores the cell as the view's tag so recycling can find it. setCardItem then fills the title bar
 * and resizes the ratio layout to the card's image proportions.
 */
package com.welbetia.store.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.model.viewitem.Action;
import com.welbetia.store.model.viewitem.CardItem;
import com.welbetia.store.model.viewitem.ViewItemBase;
import com.welbetia.store.utility.libview.RatioLinearLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class CardViewCellBase {
	
	public static CardViewCellBase cellWithItem(Context c, CardItem item, View convertView, ViewGroup parent) {//解析那种布局。添加view
		CardViewCellBase retCell = null;
		
		if (convertView == null) {
			if ( item.layoutStyle.type == CardItem.HXSCardLayoutType.HXSCardLayoutTypeFull ) {
				retCell  = new FullItemCardViewCell( c, parent );
				retCell.setCardItem(item);
			} else if ( item.layoutStyle.type == CardItem.HXSCardLayoutType.HXSCardLayoutTypeTwoPart ) { 
				retCell = new TwoItemCardViewCell(c, parent);
				retCell.setCardItem(item);
			} else if ( item.layoutStyle.type == CardItem.HXSCardLayoutType.HXSCardLayoutTypeThreeLeft ){ 
				retCell = new ThreeLeftCardViewCell(c, parent);
				retCell.setCardItem(item);
			} else if ( item.layoutStyle.type == CardItem.HXSCardLayoutType.HXSCardLayoutTypeThreeRight){
				retCell = new ThreeRightCardViewCell(c, parent);
				retCell.setCardItem(item);
			}
		} else {
			// The constructor stored this cell with setTag on its own root view, so a reused row
			// only needs to be bound to the new item.
			retCell = (CardViewCellBase) convertView.getTag();
			retCell.setCardItem(item);
		}
		return retCell;
	}
	protected CardItem mCardItem;
	public Action.HXSClickEventDelegate delegate = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected Context mContext;
	protected LayoutInflater inflater;
	public View mView;
	private RatioLinearLayout ratioLinearLayout;
	protected View mTitleView;
	protected TextView mTitleTextView;
	protected TextView mAccessoryTextView;

	abstract public int getLayoutId();
	protected DisplayImageOptions options;

	public CardViewCellBase(Context context, ViewGroup parent) {
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getLayoutId runs inside the base constructor, before any subclass field initializers, so
		// an override must return a constant rather than read subclass state.
		mView = inflater.inflate(getLayoutId(), parent, false);
		ratioLinearLayout = (RatioLinearLayout) mView.findViewById(R.id.ratioLinearLayout);
		
		FrameLayout titleLayout = (FrameLayout) mView.findViewById(R.id.titleLayout);
		mTitleView = inflater.inflate(R.layout.main_list_item_card_title, titleLayout, false);
		titleLayout.addView(mTitleView);
		mTitleTextView = (TextView)mTitleView.findViewById(R.id.title);
		mAccessoryTextView = (TextView)mTitleView.findViewById(R.id.accessory);
		mView.setTag(this);
		options = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading().cacheInMemory().cacheOnDisc()
		.build();
	}

	public void setCardItem(CardItem cardItem) {
		if (mCardItem != cardItem) {
			mCardItem = cardItem;
		}
		// The bar is shown if either the title flag or the accessory flag is set. Both texts are
		// written either way, so hidden text stays current.
		if (cardItem.layoutStyle.showTitle || cardItem.layoutStyle.show_accessory) {
			mTitleView.setVisibility(View.VISIBLE);
		} else {
			mTitleView.setVisibility(View.GONE);
		}
		mTitleTextView.setText(mCardItem.title);
		mAccessoryTextView.setText(mCardItem.accessoryText);
		
		ViewItemBase.ViewSize viewSize = cardItem.getImageSize();
		// The width ratio is kept and the height ratio is scaled to the image's aspect. For
		// example, with widthRatio 2 and an image 300 wide by 150 high, heightRatio becomes 1.
		ratioLinearLayout.heightRatio = ratioLinearLayout.widthRatio * viewSize.height / viewSize.width;
		ratioLinearLayout.requestLayout();
	}

}
