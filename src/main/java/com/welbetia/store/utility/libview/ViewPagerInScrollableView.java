/*
 * A ViewPager that stops a parent scroll container from taking a gesture once the finger has moved
 * further sideways than up and down in total since the last ACTION_DOWN.
 */
package com.welbetia.store.utility.libview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerInScrollableView extends ViewPager {

    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;

    public ViewPagerInScrollableView(Context context) {
        super(context);
    }

    public ViewPagerInScrollableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isDispatched = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDx = totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                // Because absolute steps are summed, back-and-forth motion still adds up. For
                // steps of (5,3) then (4,6), both totals reach 9, so the check below stays false
                // and the parent may still intercept.
                totalDx += Math.abs(currentX - lastX);
                totalDy += Math.abs(currentY - lastY);

                lastX = currentX;
                lastY = currentY;

                // 如果横向滑动大于纵向滑动，则禁止父布局拦截事件
                if (totalDx > totalDy) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // The event is still dispatched to the pager, but it is reported as handled
                    // whatever the pager returns.
                    super.dispatchTouchEvent(ev);
                    return true;
                }
                break;
        }
        isDispatched = super.dispatchTouchEvent(ev);
        return isDispatched;
    }
}
