/*
 * Shows the contents of a package item as a list under a header, and sizes the list container by
 * how many contents there are. The constructor inflates the layout and attaches an adapter that
 * reads the shared mPackageItems list. setGoodItem fills that list and shows or hides both
 * sections.
 */
package com.welbetia.store.ui.itemdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.welbetia.store.R;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.ui.activity.BaseActivity;
import com.welbetia.store.ui.view.PackageItemViewCell;
import com.welbetia.store.utility.libview.AspectKeptContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PackageItemView {
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Backing list for the adapter, filled only by setGoodItem.
	 */
	public List<GoodItem.PackageItem> mPackageItems = new ArrayList<GoodItem.PackageItem>();


	private BaseActivity mContext;

	private LayoutInflater inflater;
	public View mView;
	DisplayImageOptions options;

	private View topLayout;
	private AspectKeptContainer listViewContainer;
	private ListView listView;

	private PackageItemAdapter adapter;

	public PackageItemView(BaseActivity context, ViewGroup parentView) {
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.view_item_detail_detail_package, parentView, false);
		mView.setTag(this);
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading()
				  .cacheInMemory().cacheOnDisc().build();

		topLayout = mView.findViewById(R.id.top_layout);
		listViewContainer = (AspectKeptContainer) mView.findViewById(R.id.listViewContainer);
		listView = (ListView) mView.findViewById(R.id.listView);

		adapter = new PackageItemAdapter(mContext);
		listView.setAdapter(adapter);
	}

	/**
	 * Both sections show only for a package-type item with at least one content. Any other item,
	 * or null, hides them.
	 */
	public void setGoodItem(GoodItem item) {
		if (item != null &&
			item.type == GoodItem.ItemType.ItemTypePackage &&
			item.packageItems.size() > 0) {
			topLayout.setVisibility(View.VISIBLE);
			listViewContainer.setVisibility(View.VISIBLE);

			// The list is filled only while it is empty. Once the first package is loaded, later
			// items leave its contents and height unchanged.
			if (mPackageItems.size() == 0) {
				mPackageItems.clear();
				mPackageItems.addAll(item.packageItems);
				adapter.notifyDataSetChanged();

				// Height grows with the number of contents. A container mWidth of 1000 with 3
				// contents gives 1000 × 3 × 0.28 = 840.
				listViewContainer.mHeight = (int) (listViewContainer.mWidth * mPackageItems.size() * 0.28);
				listViewContainer.requestLayout();
			}
		}
		else {
			topLayout.setVisibility(View.GONE);
			listViewContainer.setVisibility(View.GONE);
		}
	}

	public class PackageItemAdapter extends BaseAdapter {

		public PackageItemAdapter(Context context) {
		}

		@Override
		public int getCount() {
			return mPackageItems.size();
		}

		@Override
		public GoodItem.PackageItem getItem(int position) {
			return mPackageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Building the cell, including anything done with convertView, is left to
			// PackageItemViewCell. The adapter returns the cell's root view.
			PackageItemViewCell cell = PackageItemViewCell.cellWithPackageItem(mContext, getItem(position), convertView, parent);
			return cell.mView;
		}
	}
}
