/*
 * Slides a view by animating its top margin. At margin 0 it moves to minus its own height;
 * otherwise it moves back to 0.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 收起或展开视图：上边距为 0 时收到负的自身高度并隐藏，否则展开回 0。
 */
public class HeightAnimation extends SlideAnimation {

    public HeightAnimation(View view, int duration) {
        // For example, margin 0 with height 120 animates 0 to -120, and margin -120 animates back
        // to 0.
        super(view, topMargin(view), topMargin(view) == 0 ? -view.getHeight() : 0, duration);
    }

    private static int topMargin(View view) {
        return ((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin;
    }
}
