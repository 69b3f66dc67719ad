/*
 * Runs a four-page swipe-through intro: a ViewPager shows pre-inflated page views and a row of dot
 * indicators marks the current page. The background and bottom images rotate 90 degrees per page
 * and follow the finger during a swipe. The enter image shows only on the last page and its click
 * goes to IndexEnterClickListener. The indicator count and the adapter count both follow the size
 * of pages.
 */
package com.welbetia.store.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welbetia.store.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.IndexEnterClickListener;

public class IndexActivity extends Activity implements
		ViewPager.OnPageChangeListener {

	private int currentPage = 0;
	private List pages = new ArrayList();

	private ImageView backgroundImage, bottomImage, pushRootImage;
	private ViewPager viewPager;
	private ImageView[] indicators = null;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);

		inflater = getLayoutInflater();

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pages = null;
		indicators = null;
	}

	private void initViews() {
		addPages();

		viewPager = (ViewPager) findViewById(R.id.index_viewpage);
		backgroundImage = (ImageView) findViewById(R.id.index_bg_imageView);
		loadBackground(backgroundImage,R.drawable.index_bg);
		bottomImage = (ImageView) findViewById(R.id.index_bottom_imgView);
		pushRootImage = (ImageView) findViewById(R.id.index_pushRootActImgView);

		LinearLayout pageIndicatorGroupLayout = (LinearLayout) findViewById(R.id.index_pageIndicatorGroup);
		//页面指示器
		indicators =new ImageView[pages.size()];
		// One indicator per page with 15 px side margins; only the first starts selected, matching
		// the pager's initial page.
		for (int i = 0; i < pages.size(); i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(15,0,15,0);
			imageView.setLayoutParams(layoutParams);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.index_select_indicator);
			} else {
				imageView.setBackgroundResource(R.drawable.index_nomorl_indicator);
			}
			indicators[i] = imageView;
			pageIndicatorGroupLayout.addView(indicators[i]);
		}
		viewPager.setAdapter(new IndexPagerAdapter());
		viewPager.setOnPageChangeListener(this);

		pushRootImage.setOnClickListener(new IndexEnterClickListener(this));
	}

	public void addPages(){
		// 添加ViewPager页面
		//四个大背景
		View pageView01 = inflater.inflate(R.layout.item01, viewPager, false);
		View pageView02 = inflater.inflate(R.layout.item02, viewPager, false);
		View pageView03 = inflater.inflate(R.layout.item03, viewPager, false);
		View PageView04 = inflater.inflate(R.layout.item04, viewPager, false);
		pages.add(pageView01);
		pages.add(pageView02);
		pages.add(pageView03);
		pages.add(PageView04);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (positionOffset != 0)
        {
            // Both angles reduce to -(position*90 + 90*offset), so the direction test below yields
            // the same value either way; e.g. position 1, offset 0.25 gives -112.5 degrees.
            float f1 = -(position * 90 + 90F * positionOffset);
            float f2 = -(position * 90 + 90F + -90F * (1.0F - positionOffset));
            if (currentPage > position)
            {
            	rotateImages(f2);
            }
            else
            {
            	rotateImages(f1);
            }
        }
        else
        {
        	// At rest the images sit at a multiple of -90 degrees, e.g. page 2 gives -180; both
        	// branches apply the same angle.
        	currentPage = position;
        	if (position == 3) {
        		rotateImages(-position * 90);
    		} else {
    			rotateImages(-position * 90);
    		}
        }
	}

	@Override
	public void onPageSelected(int position) {
		// Only index 3, the last of the four pages, shows the enter image; INVISIBLE keeps its
		// layout space on the other pages.
		if (position == 3) {
			pushRootImage.setVisibility(View.VISIBLE);
		} else {
			pushRootImage.setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < indicators.length; i++) {
			if (i == position) {
				indicators[i].setBackgroundResource(R.drawable.index_select_indicator);
			} else {
				indicators[i].setBackgroundResource(R.drawable.index_nomorl_indicator);
			}
		}
	}

	public void rotateImages(float rotation){
		backgroundImage.setRotation(rotation);
		bottomImage.setRotation(rotation);
	}

	/**
	 * Decodes a drawable and, after each OutOfMemoryError or null result, retries at twice the
	 * sample size: 1, 2, 4, then 8. For example, if 1 and 2 fail, the image is decoded at a
	 * quarter of its width and height. If all four attempts fail, the view is left unchanged.
	 */
	public void loadBackground(ImageView view,int backgroundId){
		//将背景的图片读入到内存
		BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = null;

        int sampleSize = 1;
        while (bitmap == null && sampleSize <= 8) {
            try {
                options.inSampleSize = sampleSize;
                options.inJustDecodeBounds = false;
                options.inDither=false; //Disable Dithering mode
                options.inPreferredConfig=Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeResource(getResources(), backgroundId, options);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }

            if (bitmap == null) {
                sampleSize *= 2;
            }
        }

        if(bitmap != null) {
        	view.setImageBitmap(bitmap);
        }
	}

	/**
	 * Serves the views kept in pages instead of creating new ones; instantiateItem returns the
	 * view itself, which is why isViewFromObject compares by identity.
	 */
	class IndexPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Removes the cached view from the pager but keeps it in pages, so the same instance can
		 * be added back later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) pages.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView((View) pages.get(position));
			return pages.get(position);
		}
	}
}
