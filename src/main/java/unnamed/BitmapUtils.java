/*
 * Turns bitmaps into JPEG bytes and scaled copies for share thumbnails.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享缩略图用的位图工具。
 */
public class BitmapUtils {

    public static byte[] toByteArray(Bitmap bitmap) {
        return bmpToByteArray(bitmap, false);
    }

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG at quality 85; any alpha in the bitmap is lost in this format.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
        // Recycling only happens after compress has written the bytes, and the caller must not use
        // the bitmap afterwards.
        if (recycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }

    public static Bitmap createBitmapThumbnail(Bitmap bitmap, int width, int height) {
        // Scales to exactly width by height with filtering, so a source of another aspect ratio is
        // stretched.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
