/*
 * Cross-fades two star-layer bitmaps across five steps. position indexes mScales and mAlphas, and
 * rate blends toward the next step. The first bitmap reads the alpha table forward and fades out;
 * the second reads it mirrored and fades in, and both get the same vertical stretch. update() must
 * keep position within 0..4, since draw indexes the tables directly.
 */
package com.welbetia.store.ui.view.indexAnimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AnimationStarsBgView extends View {

    private int mPosition = 0;
    /**
     * Alpha per step for the first layer; the second layer reads this table in reverse as 0, 25,
     * 180, 255, 255.
     */
    private int[] mAlphas = new int[] { 255, 255, 180, 25, 0 };
    private float[] mScales = new float[] { 0.6f, 0.8f, 1f, 1.2f, 1.4f };
    private float mRate = 1;

    private Bitmap mStarsBgBitmap1;
    private Bitmap mStarsBgBitmap2;
    private int mBgHeight;

    public AnimationStarsBgView(Context context) {
        super(context);
    }

    public AnimationStarsBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationStarsBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void update(int position, float rate) {
        mPosition = position;
        mRate = rate;

        invalidate();
    }

    public void setImage(Bitmap bitmap1, Bitmap bitmap2, int mBgHeight) {
        this.mStarsBgBitmap1 = bitmap1;
        this.mStarsBgBitmap2 = bitmap2;
        this.mBgHeight = mBgHeight;

        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint();

        canvas.save();
        // At the last step there is nothing to blend toward, so the scale extrapolates: position 4
        // and rate 0.5 give 1.4 × 1.5 = 2.1.
        float scaleY = mScales[mPosition] * (1 + mRate);
        if (mPosition + 1 < mScales.length) {
            // Linear blend: position 1 and rate 0.5 give 0.8 + 0.2 × 0.5 = 0.9.
            scaleY = mScales[mPosition] + (mScales[mPosition + 1] - mScales[mPosition]) * mRate;
        }

        if (mStarsBgBitmap1 != null) {
            int alpha = mAlphas[mPosition];
            // Only fades when the next alpha is lower, so position 0 stays at 255; position 2 and
            // rate 0.5 give 180 − 77.5 = 102.5, narrowed to 102 by the compound assignment.
            if (mPosition + 1 < mAlphas.length && alpha > mAlphas[mPosition + 1]) {
                alpha += (mAlphas[mPosition + 1] - mAlphas[mPosition]) * mRate;
                if (alpha > 255) {
                    alpha = 255;
                }
            }
            paint.setAlpha(alpha);

            // Scaling about the origin also moves the drawn y toward the top.
            canvas.scale(1, scaleY);

            canvas.drawBitmap(mStarsBgBitmap1, (getWidth() - mStarsBgBitmap1.getWidth()) / 2, (int) (getHeight() - mBgHeight * 0.6), paint);
        }

        canvas.restore();
        // Mirrored index: position 0 reads the last entry (0), and position 4 reads the first
        // (255).
        int alpha2 = mAlphas[mAlphas.length - mPosition - 1];

        if (mStarsBgBitmap2 != null) {

            if (mAlphas.length - mPosition - 2 >= 0 && alpha2 < mAlphas[mAlphas.length - mPosition - 2]) {
                // Rises toward the previous table entry; position 1 and rate 0.5 give 25 +
                // (int)(0.5 × 155) = 102.
                alpha2 = mAlphas[mAlphas.length - mPosition - 1] + (int) (mRate * (mAlphas[mAlphas.length - mPosition - 2] - mAlphas[mAlphas.length - mPosition - 1]));
            }
            paint.setAlpha(alpha2);

            // The restore above undid the first scale, so scaleY applies once here too; with no
            // restore afterwards, super.draw runs under this stretch.
            canvas.scale(1, scaleY);

            canvas.drawBitmap(mStarsBgBitmap2, (getWidth() - mStarsBgBitmap2.getWidth()) / 2, (int) (getHeight() - mBgHeight * 0.6), paint);
        }

        super.draw(canvas);
    }

    public void clearImage() {
        if (mStarsBgBitmap1 != null && !mStarsBgBitmap1.isRecycled()) {
            mStarsBgBitmap1.recycle();
            mStarsBgBitmap1 = null;
        }
        if (mStarsBgBitmap2 != null && !mStarsBgBitmap2.isRecycled()) {
            mStarsBgBitmap2.recycle();
            mStarsBgBitmap2 = null;
        }
        System.gc();
        System.runFinalization();
    }
}
