/*
 * Adapter that shows one text row per floor name, using the category list cell layout. It keeps
 * the floor select screen's own list object, so the floor list callback can clear and refill that
 * list and then call notifyDataSetChanged.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.ui.activity.FloorSelectActivity;

import java.util.List;

/**
 * One row per floor, showing its name. The list is the screen's own, refilled in place.
 */
public class FloorAdapter extends BaseAdapter {

    private final FloorSelectActivity activity;
    /**
     * Same list instance the screen returns from getFloors; rows track it only as long as it is
     * refilled in place and never replaced.
     */
    private final List<Floor> floors;

    public FloorAdapter(FloorSelectActivity activity, List<Floor> floors, int mode) {
        this.activity = activity;
        this.floors = floors;
    }

    @Override
    public int getCount() {
        return floors.size();
    }

    @Override
    public Object getItem(int position) {
        return floors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflate only when no recycled row is supplied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.cell_category_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textView)).setText(floors.get(position).name);
        return convertView;
    }
}
