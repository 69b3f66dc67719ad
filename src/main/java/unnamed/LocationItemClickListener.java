/*
 * Handles a tap in the location list by the type of the row's object: a Site is confirmed, a
 * DormEntry is handled, and anything else, such as a heading string, is ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.welbetia.store.model.site.DormEntry;
import com.welbetia.store.model.site.Site;
import com.welbetia.store.ui.GpsLocationActivity;

/**
 * 点学校选择该学校，点宿舍进入该宿舍，文字行不响应
 */
public class LocationItemClickListener implements AdapterView.OnItemClickListener {

    private final GpsLocationActivity activity;

    public LocationItemClickListener(GpsLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the activity's locations list directly, so the list must have no header
        // rows above it.
        Object location = GpsLocationActivity.getLocations(activity).get(position);
        if (location instanceof Site) {
            GpsLocationActivity.confirmSiteFor(activity, (Site) location);
        } else if (location instanceof DormEntry) {
            GpsLocationActivity.handleDormEntryFor(activity, (DormEntry) location);
        }
    }
}
