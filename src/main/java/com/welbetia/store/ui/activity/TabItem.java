/*
 * Holds one tab's tag, title, fragment and whether it is selected; the fields are public and can
 * be changed after construction.
 */
package com.welbetia.store.ui.activity;

import android.support.v4.app.Fragment;

/**
 * BaseNavigateActivity 的一个标签页。
 */
public class TabItem {

    public String tag;
    public String title;
    public Fragment fragment;
    public boolean selected;

    public TabItem(String tag, String title, Fragment fragment, boolean selected) {
        this.tag = tag;
        this.title = title;
        this.fragment = fragment;
        this.selected = selected;
    }
}
