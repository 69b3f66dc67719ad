package com.welbetia.store.utility.libview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welbetia.store.R;

/**
 * FrameLayout that keeps widthRatio:heightRatio, its height following its width. Callers may
 * instead set mHeight (e.g. from mWidth and an image's size) and request a layout; mWidth holds
 * the last measured width.
 */
public class AspectKeptContainer extends FrameLayout {

    public int mWidth;
    public int mHeight;

    private int widthRatio;
    private int heightRatio;

    public AspectKeptContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectKeptContainer);
        widthRatio = a.getInt(R.styleable.AspectKeptContainer_widthRatio, 0);
        heightRatio = a.getInt(R.styleable.AspectKeptContainer_heightRatio, 0);
        a.recycle();
        // 测量之前按屏幕宽度算
        mWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (mHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        } else if (widthRatio > 0 && heightRatio > 0) {
            int width = mWidth;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightRatio * width / widthRatio, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
