/*
 * Shows a short-duration toast for either a literal message or a string resource id; each call
 * builds and shows a new Toast.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
