/*
 * Drives a three-tab sort control: default, sales and price tabs map to a four-value status,
 * because the price tab alternates between ascending and descending. Each click first slides a
 * triangle indicator under the tapped tab, then setStatus repaints tab selection, text colours and
 * the price arrow and tells the delegate. A pre-draw listener sizes the indicator to one third of
 * the measured width, and the animation offsets depend on that width.
 */
package com.welbetia.store.ui.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.nineoldandroids.animation.ObjectAnimator;

public class CustomOrderSegment implements View.OnClickListener{
    /*
    * 三个状态按钮
    * */
    public enum SegmentStatus {
        SegmentStatusDefault,
        SegmentStatusSales,
        SegmentStatusPriceAscending,
        SegmentStatusPriceDescending
    }

    public interface CustomSegmentDelegate {
        /**
         * 状态变化
         */
        public void segmentStatusChanged(SegmentStatus status);

    }

    public RelativeLayout mView;

    private Button mDefaultTab;
    private Button mPriceTab;
    private Button mSalesTab;

    private TextView mDefaultTextView;
    private TextView mPriceTextView;
    private TextView mSalesTextView;

    private ImageView mPriceImageView;

    private LinearLayout mSelectTriangleLinearlayout;

    /**
     * Starts as null, so the constructor's setStatus call always passes the change check and
     * paints the initial default state.
     */
    public SegmentStatus status;
    private Context mContext;
    public CustomOrderSegment.CustomSegmentDelegate delegate;

    /**
     * The offset the previous animation was sent to; each new animation starts from this value
     * rather than from the view's actual translation.
     */
    private float lastSelectTriangleX;

    private int oneSelectTriangleWidth;//一个三角形尖尖的宽度

    private int customSegmentWidth;

    public CustomOrderSegment(Context context, ViewGroup parentView) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = (RelativeLayout) inflater.inflate(R.layout.view_custom_order_segment, parentView, false);
        mDefaultTab = (Button) mView.findViewById(R.id.default_tab);
        mDefaultTab.setOnClickListener(this);
        mDefaultTextView = (TextView)mView.findViewById(R.id.default_tab_text);
        mPriceTab = (Button) mView.findViewById(R.id.price_tab);
        mPriceTab.setOnClickListener(this);
        mPriceTextView = (TextView)mView.findViewById(R.id.price_tab_text);
        mPriceImageView = (ImageView)mView.findViewById(R.id.price_mark);

        mSalesTab = (Button) mView.findViewById(R.id.sales_tab);
        mSalesTab.setOnClickListener(this);
        mSalesTextView = (TextView)mView.findViewById(R.id.sales_tab_text);

        mSelectTriangleLinearlayout = (LinearLayout)mView.findViewById(R.id.sort_segment_select_triangle_linearlayout);//选择指示条

        ViewTreeObserver vto2 = mView.getViewTreeObserver();

        // Width is known only after measuring, so the first pre-draw with a nonzero width sets the
        // indicator to a third of it: 1080 px gives 360 px. The listener stays registered, and the
        // zero check stops later resizing, though it retries on every pre-draw while the width
        // still measures 0.
        vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(customSegmentWidth == 0) {
                    customSegmentWidth = mView.getMeasuredWidth();
                    oneSelectTriangleWidth = customSegmentWidth / 3;

                    //重新设置尖尖的宽度
                    RelativeLayout.LayoutParams mSelectTriangleParams = (RelativeLayout.LayoutParams)mSelectTriangleLinearlayout.getLayoutParams();
                    mSelectTriangleParams.width = oneSelectTriangleWidth;
                    mSelectTriangleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mSelectTriangleLinearlayout.setLayoutParams(mSelectTriangleParams);
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });

        setStatus(SegmentStatus.SegmentStatusDefault);
    }

    private void setStatus(SegmentStatus newStatus){
        // Setting the current status again does nothing, so repeated taps on default or sales
        // repaint nothing and call no delegate.
        if(status!=newStatus) {
            status = newStatus;


            mDefaultTab.setSelected((status == SegmentStatus.SegmentStatusDefault));
            // The selected tab shows white text and the others main_color, following the selected
            // flag just set.
            mDefaultTextView.setTextColor(mContext.getResources().getColor(mDefaultTab.isSelected()?R.color.white:R.color.main_color));

            mSalesTab.setSelected((status == SegmentStatus.SegmentStatusSales));
            mSalesTextView.setTextColor(mContext.getResources().getColor(mSalesTab.isSelected()?R.color.white:R.color.main_color));

            mPriceTab.setSelected(status == SegmentStatus.SegmentStatusPriceDescending||status == SegmentStatus.SegmentStatusPriceAscending);
            mPriceTextView.setTextColor(mContext.getResources().getColor(mPriceTab.isSelected()?R.color.white:R.color.main_color));

            if(status == SegmentStatus.SegmentStatusPriceAscending){
                mPriceImageView.setImageResource(R.drawable.segment_price_up);
            }else if(status == SegmentStatus.SegmentStatusPriceDescending){
                mPriceImageView.setImageResource(R.drawable.segment_price_down);
            }else {
                mPriceImageView.setImageResource(R.drawable.segment_price_normal);
            }

            // The delegate is still null during the constructor call, so the initial default
            // status is not reported to it.
            if(delegate!=null){
                delegate.segmentStatusChanged(status);
            }
        }
    }

    //三角形滑动
    public void SelectTriangleAnimation(int type)
    {
        // The target is tab index times one third: with 360 px thirds, index 2 goes to 720. Before
        // the first pre-draw the width is 0, so every target is 0.
        float toXDelta = type * oneSelectTriangleWidth;
        ObjectAnimator anim = ObjectAnimator.ofFloat(mSelectTriangleLinearlayout, "translationX", lastSelectTriangleX, toXDelta);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(300);
        anim.start();
        // Recorded when the animation starts, so a tap mid-animation restarts from this target,
        // not from the on-screen position.
        lastSelectTriangleX = toXDelta;
    }

    @Override
    public void onClick(View v) {
        if(v==mDefaultTab){
            SelectTriangleAnimation(0);
            setStatus(SegmentStatus.SegmentStatusDefault);
        }else if(v==mSalesTab){
            SelectTriangleAnimation(1);
            setStatus(SegmentStatus.SegmentStatusSales);
        }else if(v==mPriceTab){
            SelectTriangleAnimation(2);
            // The first price tap from default or sales gives ascending and each later tap flips
            // direction; the indicator then animates from 720 to 720 and does not move.
            if(status==SegmentStatus.SegmentStatusPriceAscending){
                setStatus(SegmentStatus.SegmentStatusPriceDescending);
            }else {
                setStatus(SegmentStatus.SegmentStatusPriceAscending);
            }
        }
    }
}
