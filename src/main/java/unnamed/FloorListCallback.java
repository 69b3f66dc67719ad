/*
 * Handles the floor list answer for the floor select screen. It ends the pull-to-refresh, refills
 * the screen's shared list in place, refreshes the adapter, and shows the not-open view when no
 * floor comes back.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.FloorSelectActivity;

import java.util.List;

/**
 * Fills FloorSelectActivity with the floors of location/dorm/floor/list; none shows the
 * not-open text.
 */
public class FloorListCallback extends RequestCallback<FloorListResponse> {

    private final FloorSelectActivity activity;

    public FloorListCallback(FloorSelectActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(FloorListResponse response) {
        FloorSelectActivity.getScrollView(activity).onRefreshComplete();
        List<Floor> floors = FloorSelectActivity.getFloors(activity);
        // Clearing and then adding keeps the same list object that the adapter and the click
        // listener read.
        floors.clear();
        floors.addAll(response.floors);
        FloorSelectActivity.getFloorAdapter(activity).notifyDataSetChanged();
        FloorSelectActivity.getNotOpenView(activity).setVisibility(floors.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onError(RequestError error) {
        // The refresh indicator stops on failure too, before the default error handling runs.
        FloorSelectActivity.getScrollView(activity).onRefreshComplete();
        super.onError(error);
    }
}
