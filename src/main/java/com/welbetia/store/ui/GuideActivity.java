/*
 * Shows a four-page guide in a swipeable pager with a circle page indicator; the last page carries
 * a start button. GuidePagerAdapter builds all four page views once, in its constructor. Each
 * image is decoded with a larger sample size after an out-of-memory failure. After that, the
 * adapter only adds and removes those same views as the pager asks. The back key is swallowed, so
 * back cannot close this screen.
 */
package com.welbetia.store.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.welbetia.store.R;
import com.welbetia.store.utility.libview.ViewPagerInScrollableView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import unnamed.IndexEnterClickListener;

public class GuideActivity extends BaseActivity
{
	private ViewPagerInScrollableView viewPager;
	private CirclePageIndicator pageIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		this.viewPager = (ViewPagerInScrollableView) this.findViewById(R.id.viewPager);
		this.viewPager.setAdapter(new GuidePagerAdapter(this));
		this.pageIndicator = (CirclePageIndicator) this.findViewById(R.id.indicator);
		this.pageIndicator.setViewPager(this.viewPager);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void reload()
	{
	}

	@Override
	public void reloadWith(Object param)
	{
	}

	public class GuidePagerAdapter extends PagerAdapter
	{

		/**
		 * Built once in the constructor, with list position equal to page index. getCount follows
		 * its size, so there are four pages.
		 */
		private List pages;
		private LayoutInflater inflater;

		public GuidePagerAdapter(Context context)
		{
			this.inflater = LayoutInflater.from(context);
			this.loadPages();
		}

		public void loadPages()
		{
			this.pages = new ArrayList();
			// Every page is created up front, so all four bitmaps stay in memory for the adapter's
			// lifetime.
			for (int i = 0; i < 4; i++)
			{
				View pageView = this.createPage(i);
				pages.add(pageView);
			}
		}

		public View createPage(int index)
		{
			View pageView = null;
			ImageView imageView = null;
			int imageId = 0;
			if (index == 0)
			{
				pageView = this.inflater.inflate(R.layout.view_guide_image_1, null);
				imageView = (ImageView) pageView.findViewById(R.id.imageView);
				imageId = R.drawable.guid_image_1;
			}
			else if (index == 1)
			{
				pageView = this.inflater.inflate(R.layout.view_guide_image_2, null);
				imageView = (ImageView) pageView.findViewById(R.id.imageView);
				imageId = R.drawable.guid_image_2;
			}
			else if (index == 2)
			{
				pageView = this.inflater.inflate(R.layout.view_guide_image_3, null);
				imageView = (ImageView) pageView.findViewById(R.id.imageView);
				imageId = R.drawable.guid_image_3;
			}
			else if (index == 3)
			{
				pageView = this.inflater.inflate(R.layout.view_guide_image_4, null);
				imageView = (ImageView) pageView.findViewById(R.id.imageView);
				ImageButton startButton = (ImageButton) pageView.findViewById(R.id.btn_start);
				// This listener receives the adapter, not the activity, since "this" here is the
				// inner class.
				startButton.setOnClickListener(new IndexEnterClickListener(this));
				imageId = R.drawable.guid_image_4;
			}
			// decode with a growing sample size until the bitmap fits in memory
			 BitmapFactory.Options options = new BitmapFactory.Options();
			 Bitmap image = null;
			 int i = 1;
			// Tries sample sizes 1, 2, 4 and 8, at most four decodes. Size 2, for example, halves
			// each dimension and so quarters the pixel count. If all four fail, the page is shown
			// without its image.
			while (image == null && i <= 8)
			{
				try
				{
					options.inSampleSize = i;
					options.inJustDecodeBounds = false;
					options.inDither = false;
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					image = BitmapFactory.decodeResource(GuideActivity.this.getResources(), imageId, options);
				}
				catch (OutOfMemoryError e)
				{
					e.printStackTrace();
				}
				if (image == null)
				{
					i *= 2;
				}
			}
			if (image != null)
			{
				imageView.setImageBitmap(image);
			}
			return pageView;
		}

		@Override
		public void destroyItem(View collection, int position, Object view)
		{
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public void finishUpdate(View collection)
		{

		}

		@Override
		public int getCount()
		{
			return this.pages.size();
		}

		/**
		 * Adds the stored view at index 0 and returns that same view as the page key.
		 */
		@Override
		public Object instantiateItem(View collection, int position)
		{
			((ViewPager) collection).addView((View) this.pages.get(position), 0);
			return this.pages.get(position);

		}

		@Override
		public boolean isViewFromObject(View collection, Object o)
		{
			// Works by identity because instantiateItem returns the view itself as the key.
			return (collection == o);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{

		}

		@Override
		public Parcelable saveState()
		{
			// No pager state is saved, and restoreState ignores whatever it is given.
			return null;
		}

		@Override
		public void startUpdate(View collection)
		{

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Log.d("event", "" + keyCode);
		// Consumes the back key, so back does not close the guide.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
