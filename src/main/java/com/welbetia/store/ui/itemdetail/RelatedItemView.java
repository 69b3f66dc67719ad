/*
 * Shows items related to the current one in a three-column grid and opens whichever one is tapped.
 * setItem asks the server for the related list of a new item. On success, the adapter is refilled
 * and the grid container's height is set from the number of rows. On failure or an empty list, the
 * height drops to zero. A grid click looks up the item in the adapter and hands its id, name and
 * promotion id to the activity.
 */
package com.welbetia.store.ui.itemdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.model.request.RelatedItemRequest;
import com.welbetia.store.ui.activity.BaseActivity;
import com.welbetia.store.utility.libview.AspectKeptContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RelatedItemView {
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private BaseActivity mContext;

	private LayoutInflater inflater;
	public View mView;

	DisplayImageOptions options;

	private GoodItem mGoodItem;

	AspectKeptContainer container;
	private GridView gridView;
	private RelatedItemAdapter adapter;

	public RelatedItemView(BaseActivity context, ViewGroup parentView) {
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.view_item_detail_detail_related, parentView, false);
		mView.setTag(this);
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading()
				  .cacheInMemory().cacheOnDisc().build();

		container = (AspectKeptContainer)mView.findViewById(R.id.gridViewContainer);
		gridView = (GridView) mView.findViewById(R.id.gridview);

		adapter = new RelatedItemAdapter(context);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Ignores clicks at positions past the end of the adapter's list.
					if (adapter.items.size() > position) {
						GoodItem item = (GoodItem) parent.getAdapter()  
							.getItem(position);

						mContext.openGoodItem(item.rid, item.name, item.promotionId);
					}
				}
			});
	}

	private class RelatedItemAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		public List<GoodItem> items = new ArrayList<GoodItem>();

		public RelatedItemAdapter(Context context) {
			inflater = (LayoutInflater) context
					   .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Replaces the whole list and redraws. The grid's height is set separately by setItem.
		 */
		public void setItems(List<GoodItem> goodItems) {
			items.clear();
			items.addAll(goodItems);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View layout = convertView;

			// Only views this adapter built carry a GoodItem tag, so any other convertView is
			// replaced by a freshly inflated cell.
			if (layout == null ||
				!(layout.getTag() instanceof GoodItem)) {
				layout = inflater.inflate(R.layout.cell_related_grid_item,
							  parent, false);
			}
			ImageView imageView = (ImageView) layout.findViewById(R.id.imageView);
			TextView text = (TextView) layout.findViewById(R.id.titleView);
			TextView price = (TextView) layout.findViewById(R.id.price_text);
			GoodItem goodItem = items.get(position);
			text.setText(goodItem.name);
			price.setText(String.format("￥%.1f",goodItem.price));
			imageView.setDrawingCacheEnabled(true);

			// The medium image goes through the shared loader. The options reset the view first,
			// so a reused cell does not show the previous item's picture while loading.
			imageLoader.displayImage(goodItem.image_medium, imageView, options, null);

			// Tagging the view with its item marks it as reusable for later getView calls.
			layout.setTag(goodItem);

			return layout;
		}
	}

	public void setItem(GoodItem item) {
		// A null item, or the same instance already shown, starts no request, so each new item
		// triggers one fetch.
		if (item != null && item != mGoodItem) {
			mGoodItem = item;

			RelatedItemRequest request = new RelatedItemRequest();
			request.getRelatedItemList(UserAccount.currentAccount().strToken,
				item.rid,
				new RelatedItemRequest.RelatedItemRequestCompleteBlock() {
					@Override
					public void OnFinished(RelatedItemRequest request,
										   Const.ErrorCode errorcode,
										   String strError,
										   List<GoodItem> items) {

						// Rows are (n - 1) / 3 + 1 with integer division. For example, 7 items
						// give 3 rows, so an mWidth of 900 yields 900 × 3 × 0.4 = 1080.
						if (errorcode == Const.ErrorCode.kNoError && items.size() > 0) {
							adapter.setItems(items);

							// Three items per row
							container.mHeight = (int)(container.mWidth 
											 * ((items.size() - 1)/3 + 1) * 0.4);
							container.requestLayout();
						}
						else {
							// A zero height hides the grid when the request fails or returns no
							// items.
							container.mHeight = 0;
							container.requestLayout();
						}
					}
				});
		}
	}
}
