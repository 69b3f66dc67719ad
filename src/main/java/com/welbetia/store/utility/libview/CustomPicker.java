/*
 * Declares two callback interfaces for pickers. Each reports either the chosen string or its
 * index, along with a boolean flag.
 */
package com.welbetia.store.utility.libview;

/**
 * 选择器的回调；isBack 为 true 表示用户确认了选择
 */
public class CustomPicker {

    public interface CustomPickerOnSelectListener {
        void onSelect(String selectedValue, boolean isBack);

        void onSelectIndex(int selectedIndex, boolean isBack);
    }

    public interface OnSelectListener {
        void onValueSelected(String value, boolean confirmed);

        void onIndexSelected(int index, boolean confirmed);
    }
}
