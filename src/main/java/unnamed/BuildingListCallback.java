/*
 * Fills DormSiteActivity from location/dorm/building/list. Both outcomes first stop the loading
 * indicators; success then swaps each null building list for an empty one and hands all zones to
 * setZones, while error puts the refresh view in its error state before the base handling runs.
 */
package unnamed;

import com.welbetia.store.model.site.Zone;
import com.welbetia.store.ui.activity.DormSiteActivity;

import java.util.ArrayList;

/**
 * Shows the zones and buildings of location/dorm/building/list in DormSiteActivity.
 */
public class BuildingListCallback extends RequestCallback<BuildingListResponse> {

    private final DormSiteActivity activity;

    public BuildingListCallback(DormSiteActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(BuildingListResponse response) {
        // Indicators are stopped before the data is set, so they end even if setZones fails.
        DormSiteActivity.hideLoading(activity);
        DormSiteActivity.getRefreshView(activity).stopLoading();
        DormSiteActivity.getRightList(activity).onRefreshComplete();
        // setZones copies the buildings of the first zone, so none may be null
        for (Zone zone : response.zones) {
            if (zone.buildings == null) {
                zone.buildings = new ArrayList<Building>();
            }
        }
        // By now every zone has a building list, possibly empty, as setZones requires.
        DormSiteActivity.setZones(activity, response.zones);
    }

    @Override
    protected void onError(RequestError error) {
        DormSiteActivity.getRefreshView(activity).stopLoadingWithError();
        DormSiteActivity.getRightList(activity).onRefreshComplete();
        // The base handling runs last, after the indicators have been stopped.
        super.onError(error);
    }
}
