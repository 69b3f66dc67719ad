/*
 * Backs the option list on StageTypeActivity. Each row uses the platform simple_list_item_1 layout
 * and shows the option's name, and row ids are simply positions.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项列表：每行一个名称。
 */
public class StageTypeAdapter extends BaseAdapter {

    private Activity activity;
    private List<StageType> items = new ArrayList<StageType>();

    public StageTypeAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<StageType> items) {
        // Keeps the caller's list by reference, so later changes the caller makes to that list
        // appear after the next notify.
        this.items = items;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled: a reused convertView only has its text replaced.
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).getName());
        return convertView;
    }
}
