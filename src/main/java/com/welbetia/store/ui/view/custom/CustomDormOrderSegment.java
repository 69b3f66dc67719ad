/*
 * A horizontally scrolling row of category tabs with a sliding indicator underneath.
 * init(Activity) must run before setDormSegments, because it inflates the container, finds the tab
 * and indicator layouts and computes the usable width. setDormSegments then drops hidden
 * categories, gives every tab an equal share of that width and selects the first one without
 * notifying. A tab click slides the indicator, updates selection and scroll position, logs an
 * event and notifies the delegate; setScrollIndex does the same from code but never notifies.
 */
package com.welbetia.store.ui.view.custom;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.model.good.DormCategory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import unnamed.Navigator;

/**
 * 分类分段控件
 *
 */
public class CustomDormOrderSegment extends HorizontalScrollView {

    private Context mContext;

    /**
     * Indicator slide duration in milliseconds.
     */
    private int duration = 500;

    private List<Button> mTabButtons = new ArrayList<Button>();
    private List<TextView> mTabtTextViews = new ArrayList<TextView>();
    /**
     * Categories currently shown, in order; tab index i refers to entry i here and in the two
     * lists above.
     */
    private List<DormCategory> VisibilyItem = new ArrayList<DormCategory>();

    private LinearLayout mSegmentLayout;
    private LinearLayout mSelectTriangleLinearlayout;
    public View mView;
    public View header = this;

    private LayoutInflater inflater;
    /**
     * Target position of the last indicator animation, used as the start of the next one.
     */
    private float lastSelectTriangleX;
    /**
     * Pixel width of a single tab and of the indicator.
     */
    private int oneSelectTriangleWidth;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    public boolean isClickSegmentScroll = false;//点击Button是否跟着滑动
    private int customSegmentWidth;

    protected DisplayImageOptions options;


    public interface CustomDormSegmentDelegate {
        public void segmentStatusChanged(String title);
    }

    /**
     * Neither constructor calls init, so the layouts and the inflater stay null until
     * init(Activity) runs.
     */
    public CustomDormOrderSegment(Context context) {
        super(context);
    }

    public CustomDormOrderSegment(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomDormOrderSegment.CustomDormSegmentDelegate delegate;

    public void init(Activity activity) {
        // A null activity leaves the view without layouts or width.
        if (null != activity) {
            mContext = activity;
            this.setBackgroundColor(getContext().getResources().getColor(R.color.segment_background));
            options = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading().cacheInMemory().cacheOnDisc().build();
            this.removeAllViews();
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without attaching; removeAllViews above and the single add below keep the
            // one direct child that a HorizontalScrollView allows.
            mView = inflater.inflate(R.layout.custom_dorm_order_segment, this, false);
            this.addView((RelativeLayout) mView.findViewById(R.id.segment_container));
            mSegmentLayout = (LinearLayout) mView.findViewById(R.id.segment_layout);
            mSelectTriangleLinearlayout = (LinearLayout) mView.findViewById(R.id.select_triangle_layout);

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            // Example: a 1080 px screen at density 3 loses 15 px, which leaves 1065 px to divide
            // among tabs.
            customSegmentWidth = screenWidth - Dp2Px(mContext, 5);
        }
    }

    private void setSelectTriangleWidth(int items) {
        // Zero becomes one to avoid dividing by zero, which gives the indicator the full width.
        if (items == 0) {
            items += 1;
        }
        // Example: 1065 px shared among 4 tabs gives 266 px each, because integer division drops
        // the remainder.
        oneSelectTriangleWidth = customSegmentWidth / items;
        ViewGroup.LayoutParams para = mSelectTriangleLinearlayout
                .getLayoutParams();
        para.width = oneSelectTriangleWidth;
        para.height = LayoutParams.WRAP_CONTENT;
        mSelectTriangleLinearlayout.setLayoutParams(para);
    }

    public void setDormSegments(List<DormCategory> items, int defaultNum) {
        mSegmentLayout.removeAllViews();
        mTabButtons.clear();
        VisibilyItem.clear();
        mTabtTextViews.clear();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (!items.get(i).hidden) {
                    VisibilyItem.add(items.get(i));
                }
            }
            // At most defaultNum tabs share the width; any further categories make the row wider
            // than the screen, so it scrolls.
            setSelectTriangleWidth(VisibilyItem.size() > defaultNum ? defaultNum
                    : VisibilyItem.size());
            for (int i = 0; i < VisibilyItem.size(); i++) {
                RelativeLayout segment = (RelativeLayout) inflater.inflate(
                        R.layout.dorm_segment_item,
                        mSegmentLayout, false);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) segment
                        .getLayoutParams();
                int margin = Dp2Px(mContext, 1);
                // Every tab gets a 1 dp left, top and bottom margin, and only the last one also
                // gets a right margin so that the gaps are not doubled.
                if (i == VisibilyItem.size() - 1) {
                    lp.setMargins(margin, margin, margin, margin);
                } else {
                    lp.setMargins(margin, margin, 0, margin);
                }
                lp.width = oneSelectTriangleWidth;
                segment.setLayoutParams(lp);

                Button tabButton = (Button) segment.findViewById(R.id.segment_tab_button);
                TextView tabtextview = (TextView) segment.findViewById(R.id.segment_tab_text);
                tabtextview.setText(VisibilyItem.get(i).title);
                // The listener holds the position in VisibilyItem, not the position in the
                // original items list.
                tabButton.setOnClickListener(new CustomDormOrderSegment.TabClickListener(i));
                mSegmentLayout.addView(segment);
                mTabButtons.add(tabButton);
                mTabtTextViews.add(tabtextview);
            }
            if (VisibilyItem.size() > 0) {
                // The initial selection skips the delegate and the event log.
                setStatus(0, false, VisibilyItem.get(0).title);
            }
        }
    }

    /**
     * Marks only the tab at index as selected and colours every label by its selection. It then
     * scrolls so the chosen tab starts at the left edge, except for the first two tabs, which
     * scroll back to the start. Logging and the delegate run only when delegate2 is true and a
     * delegate is set; the click path passes the category's id as title, while the log always
     * records the category's title.
     */
    private void setStatus(int index, boolean delegate2, String title) {
        for (int i = 0; i < mTabButtons.size(); i++) {
            Button button = mTabButtons.get(i);
            TextView textView = mTabtTextViews.get(i);
            if (index == i) {
                button.setSelected(true);
            } else {
                button.setSelected(false);
            }
            textView.setTextColor(mContext.getResources().getColor(button.isSelected() ? R.color.segment_text_selected : R.color.segment_text_normal));
        }
        int x;

        if (index > 1) {
            x = mSegmentLayout.getChildAt(index).getLeft();
        } else {
            x = 0;
        }
        this.smoothScrollTo(x, 0);
        if (delegate != null && delegate2) {
        	
            Navigator.getInstance().logEvent(mContext,
                    ((Navigator.EventIds) null).dorm_food_type, "food_type", VisibilyItem.get(index).title);
            delegate.segmentStatusChanged(title);
        }
    }


    public void setScrollIndex(int scrollindex, String type) {
        SelectTriangleAnimation(scrollindex);
        setStatus(scrollindex, false, type);
    }

    /**
     * Animates from where the previous call aimed rather than from the current translation; for
     * example, with 266 px tabs, moving to index 2 slides to 532 px.
     */
    public void SelectTriangleAnimation(int index) {
        float[] value = new float[2];
        value[0] = lastSelectTriangleX;
        value[1] = oneSelectTriangleWidth * index;
        ObjectAnimator oa = ObjectAnimator.ofFloat(mSelectTriangleLinearlayout, "translationX", value);
        oa.setInterpolator(new AccelerateDecelerateInterpolator()); // 设置断续器
        oa.setDuration(duration);
        oa.start();
        lastSelectTriangleX = value[1];
    }

    class TabClickListener implements OnClickListener {

        private int index;

        public TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            isClickSegmentScroll = true;
            SelectTriangleAnimation(index);
            setStatus(index, true, VisibilyItem.get(index).id);
        }
    }

    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 1 dp at density
        // 1.5 gives 2 px.
        return (int) (dp * scale + 0.5f);
    }
}
