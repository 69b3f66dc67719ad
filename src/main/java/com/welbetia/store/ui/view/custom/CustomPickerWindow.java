/*
 * Two static helpers that show a plain AlertDialog list and report the choice through the picker
 * listener types. Each tap reports the index first and then the string, both with true.
 */
package com.welbetia.store.ui.view.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welbetia.store.utility.libview.CustomPicker;

import java.util.List;

/**
 * 选择窗口：列出可选项，选中一项即关闭并以确认（true）回调。
 */
public class CustomPickerWindow {

    public static void show(Context context, final CustomPicker.OnSelectListener listener, List<String> options, boolean cyclic) {
        // The array keeps the list's order, so which maps straight back to the same position in
        // options.
        final String[] items = options.toArray(new String[options.size()]);
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onIndexSelected(which, true);
                listener.onValueSelected(items[which], true);
            }
        }).show();
    }

    /**
     * 数量选择：1 到 99，当前数量预先选中。
     */
    public static void show(Context context, final CustomPicker.CustomPickerOnSelectListener listener, int current) {
        final String[] items = new String[99];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(i + 1);
        }
        // The checked row is current minus 1, so a quantity of 5 pre-checks row 4, labelled "5";
        // tapping that row reports index 4 and value "5".
        new AlertDialog.Builder(context).setSingleChoiceItems(items, current - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unlike setItems, a single-choice list does not close on tap, so the dialog is
                // dismissed before the listener is called.
                dialog.dismiss();
                listener.onSelectIndex(which, true);
                listener.onSelect(items[which], true);
            }
        }).show();
    }
}
