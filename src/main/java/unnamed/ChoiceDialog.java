/*
 * Shows a titled list dialog. The listener gets the tapped item's index as its which argument, and
 * the dialog closes after the tap.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 列表选择对话框。
 */
public class ChoiceDialog {

    public static void show(Context context, int titleRes, String[] items, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(titleRes).setItems(items, listener).show();
    }
}
