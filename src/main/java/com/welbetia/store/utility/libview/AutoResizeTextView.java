/*
 * Keeps a single line of text inside the view's width by shrinking the text size after each
 * layout. Each pass starts from the size set in XML and steps down 1 px until the text fits or
 * reaches 8sp. For example, at a density of 2 the floor is 16 px.
 */
package com.welbetia.store.utility.libview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * One-line text view that shrinks its text size until the text fits its width (down to 8sp).
 */
public class AutoResizeTextView extends TextView {

    /**
     * Captured once at construction, so shorter text can grow back to this size on a later layout.
     */
    private float maxTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        setSingleLine(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The available width excludes padding and compound drawables.
        fitText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight());
    }

    private void fitText(int width) {
        if (width <= 0 || getText() == null) {
            return;
        }
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        // A copy is measured so that trial sizes never touch the view's own paint.
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        while (size > minSize && paint.measureText(getText().toString()) > width) {
            size -= 1;
            paint.setTextSize(size);
        }
        // Only a real change is applied. setTextSize requests a new layout, so applying it
        // unconditionally would loop.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
