/*
 * On each animation frame, copies the animator's current value into the text view's progress and
 * invalidates the view so it redraws at that progress. The animator must produce Float values, or
 * the cast fails.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.welbetia.store.ui.view.GraduallyTextView;

/**
 * 文字逐渐显示的动画进度：写回 GraduallyTextView 并重绘。
 */
public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private GraduallyTextView view;

    public ProgressUpdateListener(GraduallyTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        GraduallyTextView.setProgress(view, (Float) animation.getAnimatedValue());
        view.invalidate();
    }
}
