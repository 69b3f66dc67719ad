/*
 * Builds single-selection AlertDialogs over a string array and reports the outcome to one shared
 * listener. Both dialog kinds route clicks and cancels to an ItemListener that carries the request
 * code and the items. This lets the listener tell dialogs apart by requestCode and receive the
 * chosen string itself rather than an index.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import java.util.Arrays;

/**
 * 单选对话框：选中一项即关闭并回调 onSelected(requestCode, 选中的文字)；取消回调 onCancel。
 */
public class SelectDialogHelper {

    public interface OnSelectListener {
        void onSelected(int requestCode, Object value);

        void onCancel();

        void onFailure(Object e);
    }

    private Activity activity;
    /**
     * Dereferenced on every item click and cancel, so it must be set before any dialog from this
     * helper is shown.
     */
    private OnSelectListener listener;

    public SelectDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 带单选圆点，当前值预先选中。
     */
    public Dialog createChoiceDialog(final int requestCode, final String[] items, String title, String current) {
        // indexOf returns -1 when current is null or absent, which AlertDialog treats as no item
        // checked. For example, items {"A","B"} with current "B" checks index 1.
        return new AlertDialog.Builder(activity).setTitle(title)
                .setSingleChoiceItems(items, Arrays.asList(items).indexOf(current), new ItemListener(requestCode, items))
                .setOnCancelListener(new ItemListener(requestCode, items)).create();
    }

    /**
     * 普通列表。
     */
    public Dialog createOptionDialog(final int requestCode, final String[] items, String title, String current) {
        return new AlertDialog.Builder(activity).setTitle(title)
                .setItems(items, new ItemListener(requestCode, items))
                .setOnCancelListener(new ItemListener(requestCode, items)).create();
    }

    private class ItemListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
        private int requestCode;
        private String[] items;

        ItemListener(int requestCode, String[] items) {
            this.requestCode = requestCode;
            this.items = items;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dismiss is explicit because single-choice lists stay open after a click. A
            // dismiss does not fire onCancel, so a selection never also reports a cancel.
            dialog.dismiss();
            listener.onSelected(requestCode, items[which]);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Fires on back press or an outside touch, not after an item was chosen.
            listener.onCancel();
        }
    }
}
