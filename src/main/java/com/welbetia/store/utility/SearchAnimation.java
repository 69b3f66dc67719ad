/*
 * Animates one view's top margin and another view's alpha together, then tells a callback whether
 * the fade went up. searchAnimation builds two 300 ms animators, joins them in one linear
 * AnimatorSet and starts it. The margin animator drives a MyAnimatorView wrapper through the
 * property name "margin", which the animator maps to its getMargin/setMargin pair, while
 * MyMarginEvaluator supplies the integer steps. When the set ends, the callback stored at
 * construction receives the result.
 */
package com.welbetia.store.utility;

import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.TypeEvaluator;

public class SearchAnimation {

	public interface SearchAnimationEndCallback {
		public void animationEnd(boolean isBlack);
	}

    SearchAnimationEndCallback _callback;

    public SearchAnimation(SearchAnimationEndCallback callback){
        _callback = callback;
    }

	public void searchAnimation(int SrcMargin, int DstMargin, final float SrcAlpha, final float DstAlpha, View marginView, View alphaView) {

		ObjectAnimator marginAnimator = ObjectAnimator.ofObject(new MyAnimatorView(marginView), "margin",
				new MyMarginEvaluator(), Integer.valueOf(SrcMargin), Integer.valueOf(DstMargin));
		marginAnimator.setDuration(300);

		ObjectAnimator animator = ObjectAnimator.ofFloat(alphaView, "alpha",new float[] { SrcAlpha, DstAlpha });
		animator.setDuration(300);

		AnimatorSet set = new AnimatorSet();
		// Setting the interpolator on the set applies linear timing to both child animators, so
		// the margin change and the fade stay in step.
		set.setInterpolator(new LinearInterpolator());
		set.playTogether(marginAnimator, animator);

		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {

                // The result is true only when alpha rises, for example 0 to 1; equal or falling
                // alpha reports false. The callback is called with no null check, so it must be
                // non-null.
                if(DstAlpha>SrcAlpha)
                    _callback.animationEnd(true);
                else
                    _callback.animationEnd(false);

			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});

		set.start();
	}

	public class MyMarginEvaluator implements TypeEvaluator<Integer> {

		public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
			Log.d("WEI", "MyPointEvaluator : evaluate " + fraction);

			// Interpolates linearly and truncates toward zero: from 0 to 100 at fraction 0.255
			// gives 25.
			return (int) (startValue + fraction * (endValue - startValue));
		}
	}

	public class MyAnimatorView {

		private View myView = null;

		private MyAnimatorView(View targetView) {
			myView = targetView;
		}

		public int getMargin() {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myView.getLayoutParams();

			Log.e("WEI", "MyAnimatorView : params.topMargin=" + params.topMargin);

			return params.topMargin;
		}

		/**
		 * Only LinearLayout or RelativeLayout params get the new top margin, and with any other
		 * params the call changes nothing. requestLayout makes the margin take effect on the next
		 * layout pass.
		 */
		public void setMargin(int margin) {

			if (myView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myView.getLayoutParams();

				params.topMargin = margin;
				myView.requestLayout();
			} else if (myView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myView.getLayoutParams();

				params.topMargin = margin;
				myView.requestLayout();
			}
		}
	}
}
