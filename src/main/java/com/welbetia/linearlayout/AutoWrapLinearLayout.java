/*
 * Vertical LinearLayout that lays its children out as wrapping rows: children go left to right
 * with margin pixels before each, and a child moves to a new row once its right edge would pass
 * the layout's width. onMeasure and onLayout repeat the same wrapping arithmetic, one to find the
 * height and one to place children. Row offsets are computed from each child's own height, so rows
 * are evenly spaced only when children share a height. Every added child gets this layout as its
 * click listener, so a click recolours the TextView children and is reported to the
 * OnItemClickListener.
 */
package com.welbetia.linearlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.LogUtil;

public class AutoWrapLinearLayout extends LinearLayout implements View.OnClickListener {

    protected AutoWrapLinearLayout.OnItemClickListener listener;

    private static final String TAG = "MyViewGroup";
    /**
     * Gap added before each child in a row and above each row.
     */
    private static final int DEFAULT_MARGIN = 2;
    private int margin = DEFAULT_MARGIN;

    public AutoWrapLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AutoWrapLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public AutoWrapLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public int getMargin() {
        return margin;
    }

    /**
     * Only stores the value; the new gap is used on the next measure and layout pass.
     */
    public void setMarGin(int marGin) {
        this.margin = marGin;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child != null) {
            // Replaces any click listener the child had before it was added.
            child.setOnClickListener(this);
        }
        super.addView(child, index, params);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Children are measured with 0, 0 specs, so each takes its own preferred size whatever the
     * parent's width is. Unless the height is exact, it is that of the rows onLayout makes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtil.log("widthMeasureSpec = " + widthMeasureSpec
                + " heightMeasureSpec" + heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(0, 0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int right = 0;
            int row = 0;
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // With width 100, margin 2 and 30-by-20 children, right runs 32, 64, 96, then 128
                // exceeds 100, so the fourth child restarts the row at 32 and row becomes 1.
                right += child.getMeasuredWidth() + margin;
                if (right > getMeasuredWidth()) {
                    right = margin + child.getMeasuredWidth();
                    row++;
                }
                // For that fourth child the bottom is 2 + 20 + 1 × (20 + 2) = 44, which becomes
                // the wanted height unless a later row reaches lower.
                height = Math.max(height, margin + child.getMeasuredHeight() + row * (child.getMeasuredHeight() + margin));
            }
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtil.log("changed = " + changed + " left = " + l + " top = " + t + " right = " + r
                + " botom = " + b);
        int row = 0;
        // Children are placed relative to this layout, so its own position in its parent is
        // taken out.
        r -= l;
        l = 0;
        int parentLeft = 0;
        int parentTop = 0;
        int top = parentTop;
        int down = parentTop;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // l ends as the right edge of the current child, which is placed from l minus its
            // width to l; with margin 2 and width 30 the first child spans 2 to 32 and the second
            // 34 to 64.
            l += childWidth + margin;
            top = parentTop + margin + row * (childHeight + margin);
            down = parentTop + margin + childHeight + row * (childHeight + margin);


            //判断是否应该换行
            if (l > r) {
                // The wrapped child starts the new row one margin in from the left, as the width
                // test in onMeasure assumes.
                l = parentLeft + margin + childWidth;
                row++;
                top = parentTop + margin + row * (childHeight + margin);
                down = parentTop + margin + childHeight + row * (childHeight + margin);
            }
            child.layout(l - childWidth, top, l, down);
        }
    }


    /**
     * The position passed to the listener is the child's index. A clicked child that is not a
     * TextView keeps its colours.
     */
    @Override
    public void onClick(View v) {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View itemView = getChildAt(i);
            // The view is matched by identity, so a single pass recolours every TextView child.
            if (itemView == v) {
                if (v instanceof TextView)
                    ((TextView) v).setTextColor(Color.RED);
                if (listener != null)
                    listener.onItemClick(this, v, i);
            } else if (itemView instanceof TextView) {
                ((TextView) itemView).setTextColor(Color.BLACK);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }
}
