package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.welbetia.store.model.site.Zone;
import com.welbetia.store.ui.activity.DormSiteActivity;

/**
 * A zone tapped in the left list becomes the selected zone and its buildings fill the right list.
 */
public class ZoneItemClickListener implements AdapterView.OnItemClickListener {

    private final DormSiteActivity activity;

    public ZoneItemClickListener(DormSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Zone zone = DormSiteActivity.getZones(activity).get(position);
        DormSiteActivity.setSelectedZone(activity, zone);
        DormSiteActivity.getBuildingAdapter(activity).setBuildings(zone.buildings);
        DormSiteActivity.getZoneAdapter(activity).notifyDataSetChanged();
    }
}
