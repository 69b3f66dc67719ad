/*
 * Vertical LinearLayout in which child 0 always stays visible, while children 1 onward are shown
 * or hidden together according to the open flag. It starts closed, so content declared in XML is
 * hidden when inflation finishes.
 */
package com.welbetia.store.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可展开的行：第一个子视图是标题，其余是内容，收起时隐藏内容。
 */
public class ExpandableLayout extends LinearLayout {

    private static final int DURATION = 200;

    private boolean open;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from XML only exist at this point, so the initial hide has to wait for this
        // callback. Views added later in code are not hidden automatically.
        setContentVisibility(open ? VISIBLE : GONE);
    }

    public boolean isOpen() {
        return open;
    }

    public void expand() {
        expandWithNoAnimation();
        // Content fades in from transparent over 200 ms; if the only child is the title, the loop
        // does nothing.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setAlpha(0f);
            child.animate().alpha(1f).setDuration(DURATION).start();
        }
    }

    public void collapse() {
        // Collapsing is instant, with no fade-out.
        collapseWithNoAnimation();
    }

    public void expandWithNoAnimation() {
        open = true;
        setContentVisibility(VISIBLE);
    }

    public void collapseWithNoAnimation() {
        open = false;
        setContentVisibility(GONE);
    }

    private void setContentVisibility(int visibility) {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }
}
