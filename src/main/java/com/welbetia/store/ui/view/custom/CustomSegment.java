/*
 * Drives a generic three-tab segmented control whose selection is an index from 0 to 2. A click
 * slides a triangle indicator under the tapped tab, then setValue repaints the selected state and
 * text colours of each tab and reports the new index to the delegate. A pre-draw listener sizes
 * the indicator to one third of the measured width, which the animation offsets also rely on.
 */
package com.welbetia.store.ui.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.nineoldandroids.animation.ObjectAnimator;

public class CustomSegment implements View.OnClickListener {
    public interface SegmentDelegate {
        /**
         * 状态变化
         */
        public void segmentValueChanged(int value);

    }

    public RelativeLayout mView;

    private Button mFirstTab;
    private Button mSecondTab;
    private Button mThirdTab;

    private TextView mFirstTextView;
    private TextView mSecondTextView;
    private TextView mThirdTextView;

    private LinearLayout mSelectTriangleLinearlayout;

    /**
     * -1 matches no tab, so the constructor's setValue(0) always applies and highlights the first
     * tab.
     */
    private int value = -1;
    private Context mContext;
    public SegmentDelegate delegate;

    private float lastSelectTriangleX;


    private int oneSelectTriangleWidth;//一个三角形尖尖的宽度

    private int customSegmentWidth;

    public CustomSegment(Context context, ViewGroup parentView) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = (RelativeLayout) inflater.inflate(R.layout.view_custom_segment, parentView, false);
        mFirstTab = (Button) mView.findViewById(R.id.first_tab);
        mFirstTab.setOnClickListener(this);
        mFirstTextView = (TextView) mView.findViewById(R.id.first_tab_text);

        mSecondTab = (Button) mView.findViewById(R.id.second_tab);
        mSecondTab.setOnClickListener(this);
        mSecondTextView = (TextView) mView.findViewById(R.id.second_tab_text);

        mThirdTab = (Button) mView.findViewById(R.id.third_tab);
        mThirdTab.setOnClickListener(this);
        mThirdTextView = (TextView) mView.findViewById(R.id.third_tab_text);

        mSelectTriangleLinearlayout = (LinearLayout) mView.findViewById(R.id.sort_segment_select_triangle_linearlayout);//选择指示条

        ViewTreeObserver vto2 = mView.getViewTreeObserver();

        // On the first pre-draw with a nonzero measured width, the indicator is set to a third of
        // that width; the zero check stops later resizing, and returning true lets drawing
        // continue.
        vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(customSegmentWidth == 0) {
                    customSegmentWidth = mView.getMeasuredWidth();
                    oneSelectTriangleWidth = customSegmentWidth / 3;
                    //重新设置尖尖的宽度
                    RelativeLayout.LayoutParams mSelectTriangleParams = (RelativeLayout.LayoutParams) mSelectTriangleLinearlayout.getLayoutParams();
                    mSelectTriangleParams.width = oneSelectTriangleWidth;
                    mSelectTriangleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mSelectTriangleLinearlayout.setLayoutParams(mSelectTriangleParams);
                }
                return true;
            }
        });

        setValue(0);
    }

    private void setValue(int newValue) {
        // Only a real change repaints and notifies; tapping the selected tab again still runs the
        // animation but calls no delegate.
        if (value != newValue) {
            value = newValue;
            mFirstTab.setSelected((value == 0));
            mFirstTextView.setTextColor(mContext.getResources().getColor(mFirstTab.isSelected() ? R.color.white : R.color.main_color));

            mSecondTab.setSelected((value == 1));
            mSecondTextView.setTextColor(mContext.getResources().getColor(mSecondTab.isSelected() ? R.color.white : R.color.main_color));

            mThirdTab.setSelected((value == 2));
            mThirdTextView.setTextColor(mContext.getResources().getColor(mThirdTab.isSelected() ? R.color.white : R.color.main_color));

            // The delegate is null during the constructor call, so the initial index 0 is not
            // reported to it.
            if (delegate != null) {
                delegate.segmentValueChanged(value);
            }
        }
    }

    //三角形滑动
    public void SelectTriangleAnimation(int type)
    {
        // The target is index times a third of the width: 900 px gives 300, so index 1 moves to
        // 300 and index 2 to 600; before the first pre-draw every target is 0.
        float toXDelta = type * oneSelectTriangleWidth;
        ObjectAnimator anim = ObjectAnimator.ofFloat(mSelectTriangleLinearlayout, "translationX", lastSelectTriangleX, toXDelta);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(300);
        anim.start();
        // Stored at once, so the next animation starts from this target even if the current one is
        // still running.
        lastSelectTriangleX = toXDelta;
    }

    @Override
    public void onClick(View v) {
        // Each tab's index is used both for the indicator position and as the reported value:
        // first 0, second 1, third 2.
        if (v == mFirstTab) {
            SelectTriangleAnimation(0);
            setValue(0);
        } else if (v == mSecondTab) {
            SelectTriangleAnimation(1);
            setValue(1);
        } else if (v == mThirdTab) {
            SelectTriangleAnimation(2);
            setValue(2);
        }
    }
}
