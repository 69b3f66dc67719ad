/*
 * Feeds a grid of rooms, each a map whose "name" entry is shown in a cell, and acts as the click
 * listener of every cell it inflates. Each bound cell carries its room map as its tag, so a tap
 * hands that exact map to roomSelectListener, which must be assigned before the first tap.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.ui.activity.DormitorySelectActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One cell per room, showing its number; a tapped cell goes to roomSelectListener.
 */
public class RoomGridAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Public and not set by the constructor; the owner assigns it.
     */
    public RoomSelectListener roomSelectListener;

    private final DormitorySelectActivity activity;
    /**
     * The adapter's own list: setRooms copies the caller's entries into it, so later changes to
     * the caller's list do not show here.
     */
    private final List<Map<String, Object>> rooms = new ArrayList<Map<String, Object>>();

    public RoomGridAdapter(DormitorySelectActivity activity) {
        this.activity = activity;
    }

    public void setRooms(List<Map<String, Object>> list) {
        rooms.clear();
        rooms.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.cell_category_list_item, parent, false);
            // Attached only once per new cell; recycled cells keep the listener, and the tag set
            // below says which room they now hold.
            convertView.setOnClickListener(this);
        }
        Map<String, Object> room = rooms.get(position);
        ((TextView) convertView.findViewById(R.id.textView)).setText((String) room.get("name"));
        convertView.setTag(room);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        roomSelectListener.onRoomSelected((Map<String, Object>) v.getTag());
    }
}
