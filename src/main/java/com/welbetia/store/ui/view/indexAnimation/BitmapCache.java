package com.welbetia.store.ui.view.indexAnimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

/**
 * Decodes drawables for the guide animation at a given scale and keeps one bitmap per id.
 */
public class BitmapCache {

    private static BitmapCache instance;

    private SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * Tries sample sizes 1, 2, 4 and 8 like the splash does; a recycled cached bitmap is decoded
     * again. Returns null when every size fails.
     */
    public Bitmap getBitmap(int drawableId, Context context, float scale) {
        Bitmap bitmap = bitmaps.get(drawableId);
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int inSampleSize = 1;
        bitmap = null;
        while (bitmap == null && inSampleSize <= 8) {
            try {
                options.inSampleSize = inSampleSize;
                bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId, options);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
            if (bitmap == null) {
                inSampleSize *= 2;
            }
        }
        if (bitmap != null) {
            int width = Math.max(1, (int) (bitmap.getWidth() * scale * inSampleSize));
            int height = Math.max(1, (int) (bitmap.getHeight() * scale * inSampleSize));
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            bitmaps.put(drawableId, bitmap);
        }
        return bitmap;
    }
}
