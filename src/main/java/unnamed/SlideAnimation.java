/*
 * Changes the view's top margin each frame through the view's own LayoutParams object, then
 * requests a layout so the parent moves the view.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * 把视图的上边距从 from 移到 to（父布局须是 LinearLayout）。开始时显示视图；移到负的位置后隐藏它，
 * 不让它盖住上面的内容。
 */
public class SlideAnimation extends Animation {
    private View view;
    private LinearLayout.LayoutParams params;
    private int from;
    private int to;

    public SlideAnimation(View view, int from, int to, int duration) {
        setDuration(duration);
        this.view = view;
        this.params = (LinearLayout.LayoutParams) view.getLayoutParams();
        this.from = from;
        this.to = to;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear step: with from 0 and to -120, an interpolatedTime of 0.25 gives 0 + (int)(-30) =
        // -30.
        params.topMargin = from + (int) ((to - from) * interpolatedTime);
        if (interpolatedTime >= 1 && to < 0) {
            view.setVisibility(View.GONE);
        }
        // Without this call, the changed margin would not be applied until some other layout pass.
        view.requestLayout();
    }
}
