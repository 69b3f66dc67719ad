/*
 * A scroll view that stops its ancestor two levels up from taking its touch gestures. The one
 * exception is a downward drag while the view is scrolled to the top, which it hands back so that
 * the outer container can react. onScrollChanged keeps the current scroll offset that onTouchEvent
 * checks.
 */
package com.welbetia.store.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class InstallmentScrollViewPageTwo extends ScrollView {

    private String mLoadUrl;
    private int scrollY;
    public float oldY;

    public InstallmentScrollViewPageTwo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InstallmentScrollViewPageTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstallmentScrollViewPageTwo(Context context) {
        super(context);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Needs at least two ancestors; on each press the grandparent is told not to
                // intercept, and oldY records where the drag began.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                oldY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = ev.getY() - oldY;
                // A delta above 0 means the finger has moved down since the press; with scrollY at
                // 0 the view cannot scroll further up, so the grandparent may intercept again.
                if (delta > 0 && scrollY == 0)
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(ev);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT) {
        scrollY = t;
        super.onScrollChanged(l, t, oldL, oldT);
    }


}
