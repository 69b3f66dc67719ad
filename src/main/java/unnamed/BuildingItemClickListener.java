/*
 * Opens FloorSelectActivity for the building that was tapped. The Intent carries the city, site,
 * building, selection type and the selected zone's name taken from DormSiteActivity, and the
 * screen starts with request code 17 so the result comes back to DormSiteActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welbetia.store.ui.activity.DormSiteActivity;
import com.welbetia.store.ui.activity.FloorSelectActivity;

/**
 * A building opens its floors. The row is read through the list, whose pull header shifts the
 * positions.
 */
public class BuildingItemClickListener implements AdapterView.OnItemClickListener {

    private final DormSiteActivity activity;

    public BuildingItemClickListener(DormSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Building building = (Building) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, FloorSelectActivity.class);
        intent.putExtra("city", DormSiteActivity.getCity(activity));
        intent.putExtra("site", DormSiteActivity.getSite(activity));
        intent.putExtra("building", building);
        intent.putExtra("select_type", DormSiteActivity.getSelectType(activity));
        // A zone must already be selected, because its name is read without a null check.
        intent.putExtra("zone_name", DormSiteActivity.getSelectedZone(activity).name);
        activity.startActivityForResult(intent, 17);
    }
}
