/*
 * Draws a ball bitmap that grows in through in() or setInScale() and slides down through out(). It
 * is placed relative to a background height given with the image, about 60% of that height above
 * the view's bottom. draw reads inScale, translateY and mPosition as shared state, and the parity
 * of mPosition picks the left or right side as the scale pivot.
 */
package com.welbetia.store.ui.view.indexAnimation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.welbetia.store.R;

public class AnimationBallView extends View {
    private int mPosition = 0;
    private float translateY = 0;
    private Bitmap mBallBitmap;
    private float inScale = 0;
    private int mBgHeight;

    public AnimationBallView(Context context) {
        super(context);
    }

    public AnimationBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.i);
        // The attribute at index 1 seeds the starting scale; it defaults to 0, which draws the
        // ball at zero size.
        inScale = typedArray.getFloat(1, 0);
        typedArray.recycle();
    }

    public AnimationBallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void out(float value) {
        // The value is a fraction of view height, since draw multiplies it by getHeight(); a value
        // of 0.5 moves the ball down 0.6 of the view's height.
        translateY = value * 1.2f;
        invalidate();
    }

    public void setInScale(float scale) {
        inScale = scale;
        invalidate();
    }

    public void in(int pos, float rate) {
        // Maps rate 0..1 onto a quarter sine wave, so the scale rises fast and eases into 1; rate
        // 0.5 gives sin 45° ≈ 0.707.
        inScale = (float) Math.sin(Math.toRadians(90 * rate));
        mPosition = pos;
        invalidate();
    }

    public void setImage(Bitmap bitmap, int mBgHeight) {
        this.mBallBitmap = bitmap;
        this.mBgHeight = mBgHeight;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBallBitmap != null) {

            float translationY = getHeight() * translateY;

            canvas.save();
            canvas.translate(0, translationY);
            // With width W, inScale 0 gives 0.2W + 0.1W = 0.3W, and inScale 1 gives 0.3W too; at
            // inScale 0.25 it is 0.15W + 0.087W + 0.15W ≈ 0.387W.
            float radius = (float) (getWidth() * 0.1f * (1 - inScale) * 2 + getWidth() * 0.1f * Math.sqrt(1 - inScale) + getWidth() * 0.3f * Math.sqrt(inScale));
            float centerX = radius;
            // Odd positions pivot near the right edge and even ones near the left; a negative odd
            // position gives a remainder of -1 and stays left.
            if (mPosition % 2 == 1) {
                centerX = getWidth() - radius;
            }
            // Scaling about this pivot keeps that point fixed while the ball grows from nothing.
            canvas.scale(inScale, inScale, centerX, getHeight() - mBgHeight * 0.58f);
            canvas.drawBitmap(mBallBitmap, (getWidth() - mBallBitmap.getWidth()) / 2, (int) (getHeight() - mBgHeight * 0.6f), new Paint());
            canvas.restore();
        }

        // The base View content is painted after the ball, so it lands on top.
        super.draw(canvas);
    }

    public void clearImage() {
        if (mBallBitmap != null && !mBallBitmap.isRecycled()) {
            mBallBitmap.recycle();
            mBallBitmap = null;
            System.gc();
            System.runFinalization();
        }
    }
}
