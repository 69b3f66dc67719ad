/*
 * Grows or shrinks a view's height inside a LinearLayout between two values over a given duration,
 * showing the view when the animation is created and writing each frame's interpolated height into
 * its layout params before requesting layout.
 */
package com.welbetia.store.utility;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class DormMiddleAnimation extends Animation {
	private View mAnimatedView;
	private LinearLayout.LayoutParams mViewLayoutParams;
	private int mEnd;
	private int mStart;

	public DormMiddleAnimation(View v, int start, int end, int time) {
		setDuration(time);
		mAnimatedView = v;
		mViewLayoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
		mStart = start;
		mEnd = end;

		v.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		// Example: start 0, end 200 at time 0.25 gives a height of 50.
		int newHieght = mStart
				+ (int) ((mEnd - mStart) * interpolatedTime);
		mViewLayoutParams.height=newHieght;
		mAnimatedView.requestLayout();
	}
}
