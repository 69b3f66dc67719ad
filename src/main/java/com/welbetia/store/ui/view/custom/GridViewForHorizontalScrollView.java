/*
 * Lets a grid take as much width as its columns need, for use inside a parent that scrolls
 * horizontally.
 */
package com.welbetia.store.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GridViewForHorizontalScrollView extends GridView {
    public GridViewForHorizontalScrollView(Context context) {
        super(context);
    }

    public GridViewForHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewForHorizontalScrollView(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's width limit with AT_MOST Integer.MAX_VALUE >> 2, the largest size
        // that fits in a measure spec's size bits, so the grid is not held to the visible width;
        // the height passes through unchanged.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
