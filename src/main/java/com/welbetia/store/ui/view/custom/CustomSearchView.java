/*
 * SearchView that lets callers attach a click handler to the magnifier icon in the appcompat
 * search layout.
 */
package com.welbetia.store.ui.view.custom;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Search field whose left (search) icon can be tapped.
 */
public class CustomSearchView extends SearchView {

    public CustomSearchView(Context context) {
        super(context);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmLeftIconClickListener(View.OnClickListener listener) {
        // The icon is found by its appcompat id; if no view has that id, the listener is simply
        // not attached.
        View icon = findViewById(android.support.v7.appcompat.R.id.search_mag_icon);
        if (icon != null) {
            icon.setOnClickListener(listener);
        }
    }
}
