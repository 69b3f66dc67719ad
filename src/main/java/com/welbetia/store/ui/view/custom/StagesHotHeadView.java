/*
 * Builds the header of a list. It inflates a layout that holds an image carousel in a looping
 * pager and a hidden dot indicator, and sets up image-loading options cached in memory and on
 * disk. setSlideItems builds a fresh TopImageAdapter, resizes the carousel container to the first
 * slide's aspect ratio and attaches the adapter. The inner adapter keeps one ImageView per slide
 * and loads each slide's image into it through the shared ImageLoader and options when its page is
 * instantiated.
 */
package com.welbetia.store.ui.view.custom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welbetia.store.utility.libview.AspectKeptContainer;
import com.viewpagerindicator.CirclePageIndicator;
import com.welbetia.store.utility.libview.LoopViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import com.welbetia.store.R;
import com.welbetia.store.model.viewitem.SlideItem;

public class StagesHotHeadView {
	/**
	 * The root view for the caller to place; it is inflated with the parent only for its layout
	 * params and is not attached to it.
	 */
	public LinearLayout mView;
	private Context mContext;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	
	//轮播数据
	private AspectKeptContainer slideViewContainer;
	private LoopViewPager slideViewPager;
	private TopImageAdapter imgAdapter;
	private CirclePageIndicator indicator;
	
	public StagesHotHeadView(Context context, ViewGroup parent) {
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = (LinearLayout)inflater.inflate(R.layout.layout_stages_hot_head_view, parent, false);
		
		//轮播
		slideViewContainer = (AspectKeptContainer)mView.findViewById(R.id.slide_viewpager_container);
		slideViewPager = (LoopViewPager) mView.findViewById(R.id.slide_viewpager);
		indicator = (CirclePageIndicator)mView.findViewById(R.id.indicator);
		indicator.setEnabled(false);
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		indicator.setCentered(true);
		indicator.setStrokeColor(context.getResources().getColor(R.color.general_blue));
		indicator.setStrokeWidth(0);
		indicator.setVisibility(View.GONE);
		indicator.setFillColor(context.getResources().getColor(R.color.general_gray));
		indicator.setPageColor(context.getResources().getColor(R.color.general_write));
    	
        options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading() // 设置图片在加载前是否重置、复位
				.cacheInMemory()
				.cacheOnDisc()
				.build(); // 构建完成
	}

	//初始化slide
	public void setSlideItems(List<SlideItem> Slides) {
		imgAdapter = new TopImageAdapter(mContext, slideViewPager);
		imgAdapter.setSlides(Slides);
		
		if(Slides.size() > 0){
			SlideItem slide = Slides.get(0);
			if(slide.imageWidth > 0 && slide.imageHeight > 0){
				// The height is width × imageHeight / imageWidth in integer math, so a width of
				// 1080 and a 750×300 image give 432. It is skipped when there are no slides or
				// when either image dimension is 0 or less.
				slideViewContainer.mHeight = slideViewContainer.mWidth * slide.imageHeight / slide.imageWidth;
				slideViewContainer.requestLayout();
			}
		}

		slideViewPager.setAdapter(imgAdapter);
		// The indicator starts at page 0 and is bound only after the pager has the adapter.
		indicator.setViewPager(slideViewPager, 0);
	}
	
	//轮播图片
    public class TopImageAdapter extends PagerAdapter {

    	/**
    	 * Holds a copy of the list passed to setSlides, so later changes to the caller's list do
    	 * not reach the pager.
    	 */
    	private List<SlideItem> slides = new ArrayList<SlideItem>();
    	Context context;
    	int num;
    	private ImageView[] mImageViews;
    	ViewGroup parent;

    	public TopImageAdapter(Context context, ViewGroup parent) {
    		this.context = context;
    		this.parent = parent;
    		
    		initViews();
    	}
    	
    	public void setSlides(List<SlideItem> Slides){
    		slides.clear();
    		slides.addAll(Slides);
    		initViews();
    		
    		notifyDataSetChanged();
    		
    		if(Slides != null && Slides.size() > 0){
    			slideViewPager.setCurrentItem(0);
    		}
    	}
    	
    	/**
    	 * Makes one placeholder ImageView per slide, with the kz_icon background. The call from
    	 * the constructor runs with an empty list and gives a zero-length array, so getCount is 0
    	 * until setSlides rebuilds the array.
    	 */
    	public void initViews(){
    		// 创建imageview数组
			mImageViews = new ImageView[slides.size()];
			for (int i = 0; i < mImageViews.length; i++) {
				// 循环创建view并加入到数组
				ImageView imageView = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				imageView.setLayoutParams(params);
				imageView.setBackgroundResource(R.drawable.kz_icon);
				mImageViews[i] = imageView;
			}
    	}

		@Override
		public int getCount() {
			// This equals the number of slides, because setSlides refills the list and rebuilds
			// the array together.
			return mImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the stored ImageView itself as the page key, which is why isViewFromObject
			// compares identity. destroyItem removes this same view, so it can be added again when
			// the page comes back.
			final ImageView imageView = mImageViews[position];
			final SlideItem slide = slides.get(position);
			
			imageLoader.displayImage(slide.image, imageView, options,  null);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});

			container.addView(imageView);
			
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
    }
}
