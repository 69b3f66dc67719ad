/*
 * A list that works as an accordion, keeping one row's ExpandableLayout open at a time.
 * performItemClick toggles the tapped row, collapses any other open visible row and stores the
 * open row's position. Because list rows are recycled while scrolling, the scroll listener keeps
 * each visible row's layout in line with that stored position, without animation.
 */
package com.welbetia.store.ui.view.custom;

import android.content.Context;
import android.support.v7.widget.ListViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.welbetia.store.R;

public class ExpandableLayoutListView extends ListViewCompat {

    private static final String TAG = "ExpandableLayout";

    public ExpandableLayoutListView(Context context) {
        this(context, null);
    }

    public ExpandableLayoutListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableLayoutListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(new OnExpandableLayoutScrollListener());
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // Only visible rows have views; a row's child index is its position minus the first
        // visible position.
        int first = getFirstVisiblePosition();
        int last = getLastVisiblePosition();
        for (int i = first; i <= last; i++) {
            View v = getChildAt(i - first);
            View c = v.findViewById(R.id.expandable_layout);
            ExpandableLayout elayout = (ExpandableLayout) c;

            // Rows other than the tapped one are only ever collapsed here, never opened.
            if (i != position) {
                if (elayout != null&&elayout.isOpen() ) {
                    elayout.collapse();
                }
                continue;
            }
            if (elayout !=null) {
            	// Tapping an open row closes it and sets the stored position to -1; tapping a
            	// closed row opens it and records its position.
            	if(elayout.isOpen() )
            	{
            		elayout.collapse();
            		this.position = -1;
            	}else {
            		this.position = position;
					elayout.expand();
				}
			}
           
        }
        // The normal item click handling still runs after the layouts are toggled.
        return super.performItemClick(view, position, id);
    }

    /**
     * Position of the expanded row, or -1 when none is open.
     */
    private int position = -1;

    public class OnExpandableLayoutScrollListener implements AbsListView.OnScrollListener {

        private int scrollstate = OnScrollListener.SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollstate = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Nothing is synced while the list is idle, only during a scroll.
            if (scrollstate == OnScrollListener.SCROLL_STATE_IDLE) {
                return;
            }
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                View v = getChildAt(i - firstVisibleItem);
                View c = v.findViewById(R.id.expandable_layout);
                ExpandableLayout elayout = (ExpandableLayout) c;

                if (elayout == null) {
                    continue;
                }

                // The four checks cover every combination of open or closed and stored or not
                // stored. A recycled view that was left open on another row is closed at once, and
                // the stored row opens again when it scrolls back into view.
                if (elayout.isOpen() && i == position) {
                    continue;
                }
                if (elayout.isOpen() && i != position) {
                    elayout.collapseWithNoAnimation();
                    continue;
                }
                if (!elayout.isOpen() && i != position) {
                    continue;
                }
                if (!elayout.isOpen() && i == position) {
                    elayout.expandWithNoAnimation();
                    continue;
                }
            }
        }
    }
}
