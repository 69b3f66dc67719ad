/*
 * Horizontally scrolling row of text tabs. setTabs builds one tab per title and stores its index
 * in the tag. A tap reads that index back, and select() highlights the matching tab and tells the
 * listener.
 */
package com.welbetia.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetia.store.R;

import java.util.List;

/**
 * 可横向滚动的标签栏：每个标题一个标签，选中的标签高亮并通知监听者。
 */
public class TabScrollView extends HorizontalScrollView implements View.OnClickListener {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private LinearLayout tabContainer;
    private OnTabSelectedListener listener;

    public TabScrollView(Context context) {
        this(context, null);
    }

    public TabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        addView(tabContainer);
    }

    public void setListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setTabs(List<String> titles) {
        // Old tabs are dropped first, so calling setTabs again replaces the row rather than adding
        // to it.
        tabContainer.removeAllViews();
        // 12 dp in pixels; at density 2.0 that is 24 px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabContainer.addView(tab);
        }
    }

    /**
     * A position outside the tab range highlights nothing but is still passed to the listener. No
     * tab is highlighted until this is called.
     */
    public void select(int position) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(getResources().getColor(i == position ? R.color.tab_text_selected : R.color.tab_text_normal));
        }
        // The listener is optional; without one, selecting only changes the look.
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    @Override
    public void onClick(View v) {
        select((Integer) v.getTag());
    }
}
