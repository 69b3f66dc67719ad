/*
 * Shows hand frames in one of two modes. swing() picks a frame from mHandBitmaps by a progress
 * rate. swingHand() plays swingBitmaps by itself, stepping one frame after each short background
 * sleep through chained AsyncTasks, and calls the listener at the last frame. isHandSwing chooses
 * which array draw reads, and currentSwing is the frame index both modes share. setImages must
 * come before swing() or any non-swing draw, because those index mHandBitmaps directly.
 */
package com.welbetia.store.ui.view.indexAnimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

public class AnimationHandView extends View {
    private Bitmap[] mHandBitmaps;
    /**
     * True while the swingBitmaps sequence plays; false shows mHandBitmaps.
     */
    private boolean isHandSwing = false;
    int currentSwing = 0;
    Bitmap[] swingBitmaps;

    public AnimationHandView(Context context) {
        super(context);
    }

    public AnimationHandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationHandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    IHandViewListener iHandViewListener;

    public void setiHandViewListener(IHandViewListener iHandViewListener) {
        this.iHandViewListener = iHandViewListener;
    }

    public void swing(float rate, int total) {

        // With total 20 and rate 0.5 the frame is 10; clamping holds a rate above 1 on the last
        // frame and a negative rate on frame 0.
        currentSwing = (int) (total * rate);
        if (currentSwing < 0) {
            currentSwing = 0;
        }
        if (currentSwing >= mHandBitmaps.length) {
            currentSwing = mHandBitmaps.length - 1;
        }
        // Leaving swing mode makes draw read mHandBitmaps again.
        isHandSwing = false;
        invalidate();
    }

    public void swingHand(Bitmap[] bitmaps) {
        swingBitmaps = bitmaps;
        isHandSwing = true;
        currentSwing = 0;
        swingHandDraw();
    }

    public void setImages(Bitmap[] bitmaps) {
        this.mHandBitmaps = bitmaps;
        invalidate();
    }

    /**
     * Replays the swingBitmaps given earlier, which must already be set.
     */
    public void swingHand() {
        isHandSwing = true;
        currentSwing = 0;
        swingHandDraw();
    }

    public void swingHandDraw() {
        // Each task sleeps about 10 ms off the main thread, then on the main thread advances the
        // frame and starts the next task. onPreExecute's invalidate draws the current frame before
        // the wait.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                invalidate();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Stops at the last index, so n frames take n-1 steps before the listener fires.
                if (currentSwing < swingBitmaps.length - 1) {
                    currentSwing++;
                    swingHandDraw();
                } else {
                    if (iHandViewListener != null) {
                        iHandViewListener.finishSwingHand();
                    }
                }
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        if (isHandSwing) {
            // The bounds check covers a currentSwing left larger than swingBitmaps by swing().
            if (currentSwing < swingBitmaps.length && swingBitmaps[currentSwing] != null) {
                // Frames are anchored to the bottom-right corner.
                canvas.drawBitmap(swingBitmaps[currentSwing], getWidth() - swingBitmaps[currentSwing].getWidth(), (getHeight() - swingBitmaps[currentSwing].getHeight()), paint);
            }
        } else {
            // Recycled frames are skipped, because clearImage recycles them but keeps the array.
            if (currentSwing < mHandBitmaps.length && mHandBitmaps[currentSwing] != null && !mHandBitmaps[currentSwing].isRecycled()) {
                canvas.drawBitmap(mHandBitmaps[currentSwing], getWidth() - mHandBitmaps[currentSwing].getWidth(), (getHeight() - mHandBitmaps[currentSwing].getHeight()), paint);
            } else {
                // When the chosen hand frame can't be drawn, the final swing frame is shown
                // instead.
                if (swingBitmaps != null && swingBitmaps[swingBitmaps.length - 1] != null) {
                    canvas.drawBitmap(swingBitmaps[swingBitmaps.length - 1], getWidth() - swingBitmaps[swingBitmaps.length - 1].getWidth(), (getHeight() - swingBitmaps[swingBitmaps.length - 1].getHeight()), paint);
                }
            }
        }
        super.draw(canvas);
    }

    public void clearImage() {
        if (mHandBitmaps != null) {
            for (Bitmap bitmap : mHandBitmaps) {
                recycleBitmap(bitmap);
            }
            System.gc();
            System.runFinalization();
        }
    }

    public void clearSwingImages() {
        if (this.swingBitmaps != null) {
            for (Bitmap bitmap : swingBitmaps) {
                recycleBitmap(bitmap);
            }
            System.gc();
            System.runFinalization();
        }
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Called from onPostExecute, on the main thread, when the swing sequence reaches its last
     * frame.
     */
    public interface IHandViewListener {
        void finishSwingHand();
    }
}
