/*
 * A LinearLayout that forces its size to a fixed width-to-height ratio. The ratio is read from XML
 * attributes or constructor arguments, with 100:100 as the default.
 */
package com.welbetia.store.utility.libview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welbetia.store.R;

public class RatioLinearLayout extends LinearLayout {
    public int widthRatio = 100;
    public int heightRatio = 100;
    private ViewGroup.LayoutParams cachedParams = null;
    private int ratioMode = 1;
    public RatioLinearLayout(Context context, int widthRatio, int heightRatio, boolean follow_width) {
        super(context);
        this.ratioMode = follow_width ? 1 : 0;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    public RatioLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioLinearLayout);
        this.widthRatio = a.getInt(R.styleable.RatioLinearLayout_widthRatio, 100);
        this.heightRatio = a.getInt(R.styleable.RatioLinearLayout_heightRatio, 100);
        this.ratioMode = a.getInt(R.styleable.RatioLinearLayout_ratioMode, 1);
        a.recycle();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(cachedParams==null){
            cachedParams = getLayoutParams();
        }
        int measuredWidth, measuredHeight;
        // Mode 1 keeps the offered width and derives the height by integer division, so width 300
        // at ratio 100:50 gives height 150. Any other mode keeps the height and derives the width.
        // The ratio used as the divisor must be nonzero.
        if(ratioMode==1){
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            measuredHeight = heightRatio*measuredWidth/widthRatio;
        }else{
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            measuredWidth = widthRatio*measuredHeight/heightRatio;
        }
        // Both sizes are passed as EXACTLY, so children are measured against the computed box
        // whatever mode the parent's spec used.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

}
