/*
 * A pull on the floor scroll view asks the floor select screen to request its floors again.
 */
package unnamed;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welbetia.store.ui.activity.FloorSelectActivity;

/**
 * A pull on the floor list reloads the floors.
 */
public class FloorRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    private final FloorSelectActivity activity;

    public FloorRefreshListener(FloorSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        FloorSelectActivity.requestFloors(activity);
    }
}
