/*
 * Horizontal LinearLayout of equal-width tabs. addTab and select both feed into refresh, which
 * repaints every tab from the single current reference. The listener fires only when the selection
 * actually changes, and never for the initial selection made by addTab.
 */
package com.welbetia.store.ui.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, each with a tag and a label; the first tab added starts selected. Tapping a tab
 * selects it and reports its tag.
 */
public class CustomNavigateBar extends LinearLayout {

    public interface OnTabChangeListener {
        void onTabChanged(String tag);
    }

    /** 一个标签 */
    public class TabSpec {
        final String tag;
        final TextView view;

        /**
         * TabSpec is an inner, non-static class, so it has to be created from a bar instance, and
         * its click calls select on that same bar.
         */
        public TabSpec(Context context, String tag, String label) {
            this.tag = tag;
            view = new TextView(context);
            view.setText(label);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(TabSpec.this);
                }
            });
        }
    }

    private final List<TabSpec> tabs = new ArrayList<TabSpec>();
    private TabSpec current;
    private OnTabChangeListener listener;

    public CustomNavigateBar(Context context) {
        this(context, null);
    }

    public CustomNavigateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(TabSpec tab) {
        tabs.add(tab);
        // A width of 0 with weight 1 splits the bar evenly; three tabs each get a third of its
        // width.
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // Only the first tab added becomes current, and later additions keep the existing
        // selection.
        if (current == null) {
            current = tab;
        }
        refresh();
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    private void select(TabSpec tab) {
        // Tapping the tab that is already selected does nothing and sends no notification.
        if (tab == current) {
            return;
        }
        current = tab;
        refresh();
        if (listener != null) {
            listener.onTabChanged(tab.tag);
        }
    }

    private void refresh() {
        for (TabSpec tab : tabs) {
            tab.view.setSelected(tab == current);
            // The selected tab is orange and the rest dark grey; setSelected also lets any
            // state-based background follow the selection.
            tab.view.setTextColor(tab == current ? Color.rgb(0xff, 0x66, 0x00) : Color.DKGRAY);
        }
    }
}
