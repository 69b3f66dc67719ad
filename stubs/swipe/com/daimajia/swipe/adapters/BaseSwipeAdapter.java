// Stand-in for daimajia's swipe library (not served): a list adapter whose rows hold a SwipeLayout.
// A row view is made once by generateView and filled by fillValues; in Single mode opening a row
// closes the others. Editing opens every row so each shows its bottom (delete) view.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSwipeAdapter extends BaseAdapter {
    private SwipeItemMangerImpl.Mode mode = SwipeItemMangerImpl.Mode.Multiple;
    private List<SwipeLayout> layouts = new ArrayList<SwipeLayout>();
    private boolean editing;

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = generateView(position, parent);
            SwipeLayout layout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
            layouts.add(layout);
            layout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    if (mode == SwipeItemMangerImpl.Mode.Single && !editing) {
                        closeAllExcept(layout);
                    }
                }
            });
        }
        fillValues(position, convertView);
        return convertView;
    }

    public void setMode(SwipeItemMangerImpl.Mode mode) {
        this.mode = mode;
    }

    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout l : layouts) {
            if (l != layout) {
                l.close();
            }
        }
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        for (SwipeLayout l : layouts) {
            if (editing) {
                l.open();
            } else {
                l.close();
            }
        }
    }
}
