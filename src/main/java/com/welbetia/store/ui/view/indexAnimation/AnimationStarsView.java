/*
 * Draws the same star bitmap twice at two heights, each scaled by 0.8 × (0.7 + the value passed to
 * scale()). Until scale() is called, mScale is 0 and both copies are drawn at zero size.
 */
package com.welbetia.store.ui.view.indexAnimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AnimationStarsView extends View {
    private float mScale = 0;
    private Bitmap mStarsBitmap;
    private int bgHeight;

    public AnimationStarsView(Context context) {
        super(context);
    }

    public AnimationStarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationStarsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 0.7 is the base the argument adds to; scale(0.3) gives mScale 1.0 and a drawn size of 0.8.
     */
    public void scale(float scale) {
        mScale = 0.7f;
        mScale = mScale + scale;

        invalidate();
    }

    public void setImage(Bitmap bitmap, int bgHeight) {
        mStarsBitmap = bitmap;
        this.bgHeight = bgHeight;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mStarsBitmap != null) {
            canvas.save();

            Paint paint = new Paint();
            // The first copy pivots on the bitmap's half-size measured from the canvas origin, not
            // on where it is drawn, so it also shifts as it scales.
            canvas.scale(mScale * 0.8f, mScale * 0.8f, mStarsBitmap.getWidth() / 2, mStarsBitmap.getHeight() / 2);

            // This copy sits 70% of bgHeight above the bottom, and the second sits at 60%.
            canvas.drawBitmap(mStarsBitmap, (getWidth() - mStarsBitmap.getWidth()) / 2, (int) (getHeight() - bgHeight * 0.7), paint);
            canvas.restore();
            canvas.save();
            // The second copy scales about the top-left origin, so below 1 it pulls toward that
            // corner.
            canvas.scale(mScale * 0.8f, mScale * 0.8f);
            canvas.drawBitmap(mStarsBitmap, (getWidth() - mStarsBitmap.getWidth()) / 2, (int) (getHeight() - bgHeight * 0.6), paint);
            canvas.restore();
        }

        super.draw(canvas);
    }

    public void clearImage() {
        if (mStarsBitmap != null && !mStarsBitmap.isRecycled()) {
            mStarsBitmap.recycle();
            // Nulling after recycle makes draw skip the bitmap.
            mStarsBitmap = null;
            System.gc();
            System.runFinalization();
        }
    }
}
