/*
 * Builds the header above a dorm list: a notice marquee, a looping image slider with a circle
 * indicator, and an entry that opens a web page for applying. setSlideItemsArray gives the slider
 * a new adapter and sizes its container from the first slide. Slide taps pass the slide's click
 * action to the public delegate. setNotice feeds the marquee, and getMidelHeight reports the
 * combined height of the notice and slider containers.
 */
package com.welbetia.store.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welbetia.store.R;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.site.DormEntry;
import com.welbetia.store.model.viewitem.Action;
import com.welbetia.store.model.viewitem.SlideItem;
import com.welbetia.store.ui.activity.WebviewActivity;
import com.welbetia.store.utility.libview.AspectKeptContainer;
import com.viewpagerindicator.CirclePageIndicator;
import com.welbetia.store.utility.libview.LoopViewPager;
import com.welbetia.store.utility.libview.MarqueeText;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DormItemHeadView {
	private TopImageAdapter imgAdapter;
	private LoopViewPager slideViewPager;
	public AspectKeptContainer slideViewContainer;
	public LinearLayout mView;
	private Context mContext;
	public AspectKeptContainer topViewContainer;
	public Action.HXSClickEventDelegate delegate;
	private CirclePageIndicator indicator;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private MarqueeText noticTextView;
	private LinearLayout centerLinearLayout;
	private LinearLayout applyLinearLayout;

	public DormItemHeadView(Context c, ViewGroup p) {
		mContext = c;
		LayoutInflater inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = (LinearLayout)inflater.inflate(R.layout.dorm_list_head, p, false);
		
		topViewContainer = (AspectKeptContainer) mView.findViewById(R.id.dorm_notice_view);
		slideViewContainer = (AspectKeptContainer) mView.findViewById(R.id.viewPagerContainer);
		slideViewPager = (LoopViewPager) mView.findViewById(R.id.viewPager);
		indicator = (CirclePageIndicator)mView.findViewById(R.id.indicator);
		noticTextView = (MarqueeText) mView.findViewById(R.id.dorm_notic_textView);
		centerLinearLayout = (LinearLayout) mView.findViewById(R.id.dorm_list_head_centerLinearLayout);
		applyLinearLayout = (LinearLayout) mView.findViewById(R.id.apply_landlord_linearlayout);
		options = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading().cacheInMemory().cacheOnDisc()
		.build();
		
		applyLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The page address carries the dorm entry id of the current account's selected
				// entry, read when the entry is tapped rather than when the header is built.
				// WebviewActivity receives the url, a title and an activity name of dorm as
				// extras.
				bundle.putString("url", "http://www.store.example/dorm/apply/dormentry_id/" + UserAccount.currentAccount().curEntry.dormentry_id);
				bundle.putString("title", mContext.getResources().getString(R.string.dorm_apply_landlord));
				Intent intentWeb = new Intent(mContext, WebviewActivity.class);
				intentWeb.putExtras(bundle);
				intentWeb.putExtra("actName", "dorm");
				mContext.startActivity(intentWeb);
			}
		});
	}

	public void setSlideItemsArray(List<SlideItem> slides) {
		// A fresh adapter is made on each call, so the earlier image views and click handlers are
		// dropped along with the old one.
		imgAdapter = new TopImageAdapter(mContext, slideViewPager);
		imgAdapter.setSlides(slides);
		if (slides.size() > 0) {
			// 调整图片高度
			SlideItem item = slides.get(0);
			if (item.imageWidth > 0 && item.imageHeight > 0) {
				// The height follows the first slide's aspect: a container 375 wide and a slide of
				// 750 by 280 give a height of 140. If either image size is zero the current height
				// is kept, and an empty list collapses the slider to 0.
				slideViewContainer.mHeight = slideViewContainer.mWidth * item.imageHeight / item.imageWidth;
				slideViewContainer.requestLayout();
			}
		} else {
			slideViewContainer.mHeight = 0;
			slideViewContainer.requestLayout();
		}
		slideViewPager.setAdapter(imgAdapter); // 并没就绪，不一定有数据
		indicator.setViewPager(slideViewPager, 0);
	}
	
	DisplayImageOptions options;

	public class TopImageAdapter extends PagerAdapter {

		Context context;
		/**
		 * Holds one prebuilt ImageView per slide, indexed by position. The constructor builds an
		 * empty array, so the count stays 0 until setSlides fills the list.
		 */
		private ImageView[] mImageViews;
		private List<SlideItem> slides = new ArrayList<SlideItem>();
		ViewGroup parent;

		public TopImageAdapter(Context context, ViewGroup p) {
			this.context = context;
			parent = p;
			initViews();
		}

		public void setSlides(List<SlideItem> items) {
			slides.clear();
			slides.addAll(items);
			// Rebuilding after the list is replaced keeps the array length equal to the slide
			// count before the pager is told the data changed.
			initViews();
			notifyDataSetChanged();

			if (items != null && items.size() > 0) {

				slideViewPager.setCurrentItem(0);
			}

		}

		public void initViews() {
			mImageViews = new ImageView[slides.size()];
			for (int j = 0; j < mImageViews.length; j++) {
				ImageView imageView = new ImageView(context);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				imageView.setLayoutParams(param);
				imageView
						.setBackgroundResource(R.drawable.placeholder_375_140);
				mImageViews[j] = imageView;
			}
		}

		@Override
		public int getCount() {
			return mImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so an identity check
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = mImageViews[position];
			final SlideItem mSliteItem = slides.get(position);
			// Uses the header's options, built in its constructor, which reset the view before
			// loading and cache images in memory and on disc.
			imageLoader.displayImage(mSliteItem.image, imageView, options, null);
			imageView.setOnClickListener(new View.OnClickListener() {
                
				@Override
				public void onClick(View v) {
					if (delegate != null) {
						delegate.onStartAction(mSliteItem.clickAction);
					}

				}
			});

			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			View v = (View) object;
			// The view is only removed from the pager; it stays in the array and is added back
			// when that position is instantiated again.
			view.removeView(v);
		}

	}
	
	public void setNotice(DormEntry item){
		// The marquee width is taken from the center layout only once. Before that layout is laid
		// out its width is 0, so a later call tries again; the measured flag is cleared after the
		// new text is set.
		if (noticTextView.viewWidth == 0) {
			noticTextView.viewWidth = centerLinearLayout.getWidth();
		}
		noticTextView.setText(item.notice);
		noticTextView.measured = false;
	}

	public int getMidelHeight() {
		// This is the sum of the two container heights as last set; the slider part is 0 after an
		// empty slide list.
		return topViewContainer.mHeight + slideViewContainer.mHeight;
	}
}
