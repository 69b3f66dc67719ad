/*
 * Builds the top section of an item detail screen: an image pager with a dot indicator, the price,
 * title, sales, credit and promotion texts, and share and collect buttons. The constructor
 * inflates the layout, wires the pager and both button listeners, and leaves both buttons
 * disabled. setItem must then be called with a GoodItem to fill the fields and enable the buttons.
 * The shared mGoodItem field is what both click listeners read. Image URLs go from setItem into
 * the inner pager adapter, which builds one ImageView per URL and loads each one through the
 * shared ImageLoader when its page is created.
 */
package com.welbetia.store.ui.itemdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.model.request.LikeItemRequest;
import com.welbetia.store.ui.activity.BaseActivity;
import com.welbetia.store.utility.libview.ViewPagerInScrollableView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HeaderItemView {
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private BaseActivity mContext;

	private LayoutInflater inflater;
	public View mView;

	private ViewPagerInScrollableView mViewPager;
	private ImagePagerAdapter mImagePagerAdapter;

	private CirclePageIndicator mPageIndicator;

	private TextView promotionButton;
	private TextView priceTextView;
	private TextView marketPriceTextView;
	private TextView promotionTextView;
	private TextView titleTextView;
	private Button shareButton;
	private Button collectButton;

	private TextView safetyTipTextView;
	private TextView salesTextView;
	private TextView creditTextView;

	DisplayImageOptions options;

	/**
	 * Item currently shown. It stays null until setItem gets a non-null item, and both click
	 * handlers do nothing while it is null.
	 */
	private GoodItem mGoodItem;

	public HeaderItemView(BaseActivity context, ViewGroup parentView) {
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.view_item_detail_detail_header, parentView, false);
		// Tagging the root with this holder lets code that has only the view get back to this
		// object.
		mView.setTag(this);

		mViewPager = (ViewPagerInScrollableView) mView.findViewById(R.id.viewPager);
		mImagePagerAdapter = new ImagePagerAdapter(mContext);
		mViewPager.setAdapter(mImagePagerAdapter);
		mPageIndicator = (CirclePageIndicator) mView.findViewById(R.id.indicator);
		// Binds the indicator to the pager starting at page 0, so its dots follow the adapter's
		// page count.
		mPageIndicator.setViewPager(mViewPager, 0);

		promotionButton = (TextView) mView.findViewById(R.id.promotion_button);
		priceTextView = (TextView) mView.findViewById(R.id.price_text);
		marketPriceTextView = (TextView) mView.findViewById(R.id.market_price);
		promotionTextView = (TextView) mView.findViewById(R.id.promotion_label);
		titleTextView = (TextView) mView.findViewById(R.id.title_label);

		shareButton = (Button) mView.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shares one plain-text line of name, price and an item URL built from rid. For
				// example, name "Tea" and price 9.9 give "Tea ￥9.9 " followed by that URL.
				if (mGoodItem != null) {
					String text = mGoodItem.name;
					String url = "http://www.shop.example/" + "food/" +
						mGoodItem.rid;
					Intent sl_vWxIntent = new Intent(Intent.ACTION_SEND);

					sl_vWxIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					sl_vWxIntent.putExtra(Intent.EXTRA_TEXT, text + " ￥" +
										  mGoodItem.price + " " + url);
					sl_vWxIntent.putExtra(Intent.EXTRA_SUBJECT, "Shop");
					sl_vWxIntent.setType("text/plain");

					// Wraps the send intent in a chooser, so the user picks the receiving app each
					// time.
					mContext.startActivity(Intent.createChooser(sl_vWxIntent,
											   "分享"));
				}
			}
		});

		collectButton = (Button) mView.findViewById(R.id.btn_collect);
		collectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button is toggled before the server answers, and the new selected state is
				// sent as the like flag. Nothing happens unless checkLogin returns true and an
				// item is set.
				if (mContext.checkLogin() && mGoodItem != null) {
					collectButton.setSelected(!collectButton.isSelected());
					LikeItemRequest request = new LikeItemRequest();
					request.updateLike(
						UserAccount.currentAccount().strToken,
						mGoodItem.rid,
						collectButton.isSelected(),
						new LikeItemRequest.LikeItemRequestCompleteBlock() {
							@Override
							public void OnFinished(
								LikeItemRequest request,
								Const.ErrorCode errorcode, String strError,
								List<GoodItem> mGoodslist) {
								// Revert the optimistic toggle when the request fails
								if (errorcode != Const.ErrorCode.kNoError && collectButton != null) {
									collectButton.setSelected(!collectButton.isSelected());
									Toast.makeText(mContext, strError, Toast.LENGTH_LONG).show();
								}
							}
						});
				}
			}
		});

		// Both buttons stay disabled until setItem receives an item, so neither handler can run
		// before the first item arrives.
		shareButton.setEnabled(false);
		collectButton.setEnabled(false);

		safetyTipTextView = (TextView) mView.findViewById(R.id.safety_tip_label);
		salesTextView = (TextView) mView.findViewById(R.id.sales_num_label);
		creditTextView = (TextView) mView.findViewById(R.id.credit_num_label);

		// These options reset each view before a load and cache images in memory and on disk.
		// Every pager page uses them.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading()
				  .cacheInMemory().cacheOnDisc().build();
	}

	/**
	 * Fills every field from the item. A null item, or the same instance already shown, is
	 * ignored, so repeated calls with one object do not reload the images.
	 */
	public void setItem(GoodItem item) {
		if (item != null && item != mGoodItem) {
			mGoodItem = item;
			collectButton.setEnabled(true);
			shareButton.setEnabled(true);
			// The collect state starts from the item's liked flag, and the collect handler then
			// flips it.
			collectButton.setSelected(item.liked);
			titleTextView.setText(item.name);
			// Prices show one decimal, so 9.99 becomes "￥10.0".
			priceTextView.setText(String.format("￥%.1f", item.price));
			marketPriceTextView.setText(String.format("￥%.1f", item.marketPrice));
			salesTextView.setText("" + item.sales);
			safetyTipTextView.setText(item.safetyTip);
			// Credit is ten times the price, truncated to an int. For example, 9.99 gives 99.9,
			// which shows as 99.
			creditTextView.setText("" + (int) (item.price * 10));
			// The promotion badge appears only for a non-empty label. Otherwise it is hidden and
			// its old text is cleared, so a previous item's label does not linger.
			if (item.promotionLabel != null &&
				item.promotionLabel.length() > 0) {
				promotionButton.setVisibility(View.VISIBLE);
				promotionButton.setText(item.promotionLabel);
			}
			else {
				promotionButton.setVisibility(View.GONE);
				promotionButton.setText("");
			}
			promotionTextView.setText(item.getPromotionsString());
			mImagePagerAdapter.setImages(item.subimg);
		}
	}

	/**
	 * Pager adapter that holds one pre-built ImageView per image URL. mImageViews and imageList
	 * keep the same length, and getCount follows the array.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private ImageView[] mImageViews;
		private List<String> imageList = new ArrayList<String>();
		private Context context;

		public ImagePagerAdapter(Context context) {
			this.context = context;
			// The adapter starts with an empty URL list, so the pager has zero pages until
			// setImages runs.
			initViews();
		}

		/**
		 * Copies the URLs, drops every view from the pager, builds fresh ImageViews and notifies.
		 * Because getItemPosition returns POSITION_NONE, the pager then recreates each page from
		 * the new array.
		 */
		public void setImages(List<String> imgs) {
			imageList.clear();
			imageList.addAll(imgs);

			mViewPager.removeAllViews();
			initViews();
			notifyDataSetChanged();
		}

		public void initViews() {
			// Each call discards the old views and makes one placeholder-backed ImageView per URL.
			// An empty list gives a zero-length array.
			mImageViews = new ImageView[imageList.size()];

			for (int i = 0; i < mImageViews.length; i++) {
				ImageView imageView = new ImageView(context);
				mImageViews[i] = imageView;
				imageView.setBackgroundResource(R.drawable.placeholder_375_375);
			}
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mImageViews.length;
		}

		@Override
		public Object instantiateItem(View view, final int position) {
			Log.d("instantiateItem", "position:" + position + "   total:" +
				  mImageViews.length);
			// Uses the pre-built view for this position instead of making a new one, then starts
			// its image load with the shared options.
			ImageView imageView = mImageViews[position];
			((ViewPager) view).addView(imageView, 0);
			final String imageUrl = imageList.get(position);
			imageLoader.displayImage(imageUrl, imageView, options, null);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every old page as gone makes notifyDataSetChanged rebuild all pages rather
			// than keep stale ImageViews.
			return POSITION_NONE;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
}
