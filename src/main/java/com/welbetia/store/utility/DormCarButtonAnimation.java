/*
 * Animates a view's width inside a RelativeLayout from a start value to an end value over a set
 * duration, making the view visible as soon as the animation is built. Each frame writes the
 * interpolated width into the view's existing layout params and asks for a new layout.
 */
package com.welbetia.store.utility;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class DormCarButtonAnimation extends Animation {  
	  	
	public int shoppingImgW = 0;
	
    private View mAnimatedView;  
  
    private RelativeLayout.LayoutParams mViewLayoutParams;  
  
    private int mEndWidth;  
  
    private int mStartWidth;   
  
    public DormCarButtonAnimation(View v,int mStartWidth, int mEndWidth,long durationMillis) {  
        setDuration(durationMillis);  
        mAnimatedView = v;  
        mViewLayoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();  
        this.mStartWidth = mStartWidth;  
        this.mEndWidth = mEndWidth;  
        v.setVisibility(View.VISIBLE);  
    }  
  
    @Override  
    protected void applyTransformation(float interpolatedTime, Transformation t) {  
        super.applyTransformation(interpolatedTime, t);  
        
    	// Linear blend truncated to int: start 100, end 300 at time 0.5 gives 100 + 100 = 200.
    	int newWidth = mStartWidth + (int) ((mEndWidth - mStartWidth) *  
                interpolatedTime);
    	 
    	mViewLayoutParams.width = newWidth;  

        mAnimatedView.setLayoutParams(mViewLayoutParams);  
        mAnimatedView.requestLayout();  
    }  
      
}
