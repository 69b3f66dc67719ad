/*
 * Base adapter for lists whose rows all use one layout. It keeps its own list of items, inflates a
 * row only when no recycled view is given, and passes each row with its item to the subclass's
 * convert.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：一种行布局，由 convert 填一行。
 */
public abstract class CommonListAdapter<T> extends BaseAdapter {

    private Context context;
    private int layoutId;
    /**
     * The adapter's own list. setData and addAll copy elements into it rather than keeping the
     * caller's list.
     */
    private List<T> data = new ArrayList<T>();

    public CommonListAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    protected abstract void convert(View view, T item);

    public void setData(List<T> list) {
        // Clearing first makes this a replace. A null list leaves the adapter empty and still
        // notifies.
        data.clear();
        addAll(list);
    }

    public void addAll(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        // Notifies even when nothing was added, so a null list still triggers a redraw.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false, so the parent's layout params apply while the ListView itself
            // adds the row.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        convert(convertView, getItem(position));
        return convertView;
    }
}
