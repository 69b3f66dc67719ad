/*
 * Holds one bitmap and paints it anchored to the bottom-left corner, over whatever the base View
 * draws. setImage swaps the bitmap and asks for a redraw, and clearImage recycles it.
 */
package com.welbetia.store.ui.view.indexAnimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AnimationBackgroundView extends View {
    private Bitmap mBgBitmap;

    public AnimationBackgroundView(Context context) {
        super(context);
    }

    public AnimationBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImage(Bitmap bitmap) {
        mBgBitmap = bitmap;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mBgBitmap != null) {
            // The top is the view height minus the bitmap height, so the image's bottom edge sits
            // on the view's bottom; a 300px bitmap in an 800px view is drawn at y=500, and a
            // taller bitmap gets a negative top and is cut off above.
            canvas.drawBitmap(mBgBitmap, 0, getHeight() - mBgBitmap.getHeight(), new Paint());
        }
    }

    public void clearImage() {
        if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
            mBgBitmap.recycle();
            // Nulling after recycle makes draw skip the bitmap.
            mBgBitmap = null;
            System.gc();
            System.runFinalization();
        }
    }
}
