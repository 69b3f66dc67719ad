/*
 * Thin wrappers over android.util.Log: debug messages go under the shared tag unless a tag is
 * given, and errors always take a tag.
 */
package unnamed;

import android.util.Log;

/**
 * Debug logging.
 */
public class LogUtil {

    private static final String TAG = "welbetia";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void debug(Object value) {
        // String.valueOf turns a null value into the text "null" instead of throwing.
        Log.d(TAG, String.valueOf(value));
    }
}
