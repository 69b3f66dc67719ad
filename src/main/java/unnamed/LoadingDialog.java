/*
 * Keeps one progress dialog per context in a weak map and reuses it on repeat calls, so a screen
 * never stacks dialogs. show creates or updates the dialog, dismiss removes and closes it, and
 * showMessage closes any dialog before showing a toast.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.util.WeakHashMap;

/**
 * The loading HUD over a screen: a progress dialog with a message, at most one per screen. A
 * message without indicator shows as a short toast.
 */
public class LoadingDialog {

    /**
     * Holds at most one dialog per context; a second show for the same context only changes the
     * message and cancelable flag of the existing one.
     */
    private static final WeakHashMap<Context, ProgressDialog> dialogs = new WeakHashMap<Context, ProgressDialog>();

    public static void show(Context context, String message, boolean cancelable) {
        // Finishing activities get no dialog, because a new window there could outlive the screen;
        // contexts that are not activities are not checked.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        ProgressDialog dialog = dialogs.get(context);
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialogs.put(context, dialog);
        }
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void showLoading(Context context, String message, boolean cancelable) {
        show(context, message, cancelable);
    }

    /** 只显示文字，过一会儿自动消失 */
    public static void showMessage(Context context, String message, float seconds) {
        dismiss(context);
        // Toasts have only two lengths: more than 2 seconds picks the long one, anything else the
        // short one; e.g. 1.5 gives LENGTH_SHORT and 3 gives LENGTH_LONG.
        Toast.makeText(context, message, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message, float seconds) {
        showMessage(context, message, seconds);
    }

    public static void dismiss(Context context) {
        // The entry is removed, so the next show builds a fresh dialog; dismiss is skipped when
        // the dialog is no longer showing, for example after the user cancelled it.
        ProgressDialog dialog = dialogs.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
