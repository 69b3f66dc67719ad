/*
 * Opens the room selection screen for a tapped floor. It passes site, city, building and the floor
 * in a Bundle under the bundle extra, and the zone name as a separate extra.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welbetia.store.ui.activity.DormitorySelectActivity;
import com.welbetia.store.ui.activity.FloorSelectActivity;

/**
 * A floor opens its rooms; DormitorySelectActivity reads site, city, building and floor from the
 * "bundle" extra.
 */
public class FloorItemClickListener implements AdapterView.OnItemClickListener {

    private final FloorSelectActivity activity;

    public FloorItemClickListener(FloorSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("site", FloorSelectActivity.getSite(activity));
        bundle.putSerializable("city", FloorSelectActivity.getCity(activity));
        bundle.putSerializable("building", FloorSelectActivity.getBuilding(activity));
        // position indexes the same list the floor adapter renders, so the floor sent is the row
        // that was tapped.
        bundle.putSerializable("floor", FloorSelectActivity.getFloors(activity).get(position));
        Intent intent = new Intent(activity, DormitorySelectActivity.class);
        intent.putExtra("bundle", bundle);
        intent.putExtra("zone_name", FloorSelectActivity.getZoneName(activity));
        // Request code 17 identifies this launch when its result returns to the floor screen.
        activity.startActivityForResult(intent, 17);
    }
}
