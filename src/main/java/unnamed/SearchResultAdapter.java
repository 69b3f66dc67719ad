/*
 * Shows each City in the list as one row whose text is the city's name, inflating the
 * search-history row layout only when no recycled row is given. The list is kept by reference, so
 * after the caller changes it, notifyDataSetChanged must be called for the rows to follow.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.model.site.City;

import java.util.List;

/**
 * City search results, one name a row, over the caller's own list.
 */
public class SearchResultAdapter<T extends City> extends BaseAdapter {

    private final Context context;
    private final List<T> items;

    public SearchResultAdapter(Context context, List<T> items, boolean flag) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its layout, and only its text is replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_history_item)).setText(items.get(position).getName());
        return convertView;
    }
}
