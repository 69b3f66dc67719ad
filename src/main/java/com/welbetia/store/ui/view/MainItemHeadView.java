/*
 * Builds the header of the main list: a looping slide pager with a circle indicator, above a
 * four-column grid of entry icons, both filled from one ViewItemList. The constructor inflates the
 * layout and wires the grid, but the pager gets no adapter until setViewItemList runs; that call
 * also resizes the slide container to the first slide's aspect ratio and sizes the grid to show
 * every row. A tap on a slide or an entry passes that item's clickAction to the delegate, if one
 * is set. Both inner adapters share the outer ImageLoader and display options.
 */
package com.welbetia.store.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.model.viewitem.Action;
import com.welbetia.store.model.viewitem.EntryItem;
import com.welbetia.store.model.viewitem.SlideItem;
import com.welbetia.store.model.viewitem.ViewItemList;
import com.welbetia.store.utility.libview.AspectKeptContainer;
import com.welbetia.store.utility.libview.LoopViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MainItemHeadView {

    /**
     * Receives the clickAction of a tapped slide or entry; while it is null, taps do nothing.
     */
    public Action.HXSClickEventDelegate delegate;

    public LinearLayout mView;

    private Context mContext;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built in the constructor and read by both inner adapters when they load images, so it must
     * be set before any adapter draws.
     */
    DisplayImageOptions options;

    private LoopViewPager slideViewPager;
    private TopImageAdapter imgAdapter;
    private AspectKeptContainer slideViewContainer;
    private CirclePageIndicator indicator;

    private GridView entryView;
    private EntryAdapter entryAdapter;

    public MainItemHeadView(Context context, ViewGroup listView) {
        mContext = context;

        mView = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.main_list_head, listView, false);

        slideViewContainer = (AspectKeptContainer) mView.findViewById(R.id.viewPagerContainer);
        slideViewPager=(LoopViewPager) mView.findViewById(R.id.viewPager);

        indicator = (CirclePageIndicator)mView.findViewById(R.id.indicator);

        entryView  = (GridView) mView.findViewById(R.id.gridview);
        entryAdapter = new EntryAdapter(context);
        entryView.setAdapter(entryAdapter);

        entryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards against a click position past the adapter's current list, so a stale
                // position never reaches get().
                if (i < entryAdapter.entryItems.size()) {
                    if (delegate != null) {
                        EntryItem entry = entryAdapter.entryItems.get(i);
                        delegate.onStartAction(entry.clickAction);
                    }
                }
            }
        });


        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading()
                .cacheInMemory()
                .cacheOnDisc()
                .build();
    }

    /**
     * Can be called again with new data; each call builds a new TopImageAdapter, which creates
     * fresh slide ImageViews instead of reusing the old pager adapter.
     */
    public void setViewItemList(ViewItemList viewItemList) {
        imgAdapter = new TopImageAdapter(mContext, slideViewPager);
        imgAdapter.setSlides(viewItemList.slideItems);

        if (viewItemList.slideItems.size() > 0) {
            SlideItem slideItem = viewItemList.slideItems.get(0);
            // A zero width or height would divide by zero, so the container keeps its current
            // height; e.g. width 750 with a 375x140 image gives 750 * 140 / 375 = 280.
            if (slideItem.imageWidth > 0 && slideItem.imageHeight > 0) {
                slideViewContainer.mHeight = slideViewContainer.mWidth * slideItem.imageHeight / slideItem.imageWidth;
                slideViewContainer.requestLayout();
            }
        }

        slideViewPager.setAdapter(imgAdapter);
        // Rebinds the indicator to the pager and selects the first dot each time the adapter is
        // replaced.
        indicator.setViewPager(slideViewPager, 0);

        entryAdapter.setEntryItems(viewItemList.entryItems);

        // Ceiling division by four columns: 10 entries give 10 / 4 = 2 rows, and the remainder of
        // 2 adds a third.
        int rows = viewItemList.entryItems.size() / 4;
        if (viewItemList.entryItems.size() % 4 != 0) {
            rows += 1;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)entryView.getLayoutParams();
        // Each row is a quarter of the grid width plus 5; a 400-wide grid with 3 rows gets (100 +
        // 5) * 3 = 315. If the grid has not been laid out yet, getWidth() returns 0 and each row
        // counts as 5.
        params.height = (entryView.getWidth()/4+5) * rows;
        entryView.setLayoutParams(params);
        entryView.requestLayout();
    }

    /**
     * Feeds the entry grid; its entryItems list is also read by the outer click listener to find
     * the tapped entry.
     */
    private class EntryAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        public List<EntryItem> entryItems=new ArrayList<EntryItem>();

        public EntryAdapter(Context context) {
            super();
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        /**
         * Copies into the adapter's own list, so later changes to the caller's list do not show
         * until this is called again.
         */
        public void setEntryItems(List<EntryItem> entryItems) {
            this.entryItems.clear();
            this.entryItems.addAll(entryItems);
            this.notifyDataSetChanged();
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled view is reused only if it carries the EntryItem tag set below; any other
            // view is replaced by a newly inflated entry layout.
            if (view == null || !(view.getTag() instanceof EntryItem))
                view = inflater.inflate(R.layout.main_list_head_entry_item, parent, false);

            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            EntryItem entryItem = entryItems.get(position);
            textView.setText(entryItem.title);

            imageView.setDrawingCacheEnabled(true);
            imageLoader.displayImage(entryItem.image, imageView, options, null);
            view.setTag(entryItem);
            return view;
        }
        @Override
        public int getCount() {
            return entryItems.size();
        }
        @Override
        public Object getItem(int i) {
            return entryItems.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
    }

    /**
     * Backs the looping slide pager with one pre-built ImageView per slide, created in initViews
     * and reused each time a page is instantiated.
     */
    public class TopImageAdapter extends PagerAdapter {
        private List<SlideItem> slides=new ArrayList<SlideItem>();
        Context context;
        ViewGroup parent;
        int num;
        private ImageView[] mImageViews;

        public TopImageAdapter(Context context, ViewGroup parent) {
            this.context = context;
            this.parent = parent;
            initViews();
        }

        /**
         * The views are rebuilt before notifyDataSetChanged so that getCount, which reads the
         * array length, matches the new slide list.
         */
        public void setSlides(List<SlideItem> slides) {
            this.slides.clear();
            this.slides.addAll(slides);
            initViews();
            notifyDataSetChanged();
            if (slides != null && slides.size() > 0 ) {
                slideViewPager.setCurrentItem(0);
            }
        }

        /**
         * Each view starts with the placeholder background, which shows until the loader draws the
         * slide image on top.
         */
        public void initViews() {
            mImageViews = new ImageView[slides.size()];
            for (int i = 0; i < mImageViews.length; i++) {
                ImageView iv = new ImageView(context);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                iv.setLayoutParams(param);
                iv.setBackgroundResource(R.drawable.placeholder_375_140);
                mImageViews[i] = iv;
            }
        }
        @Override
        public int getCount() {
            return mImageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView object is handed out for its position each time, so it must have
            // been removed from the container in destroyItem before it is added again.
            ImageView imageView=mImageViews[position];

            final SlideItem mSliteItem = slides.get(position);


            // The loader and options come from the enclosing MainItemHeadView.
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
        public void destroyItem(ViewGroup container, int position, Object object) {
            View v = (View) object;
            container.removeView(v);
        }
    }
}
