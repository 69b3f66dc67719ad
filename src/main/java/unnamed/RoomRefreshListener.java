package unnamed;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welbetia.store.ui.activity.DormitorySelectActivity;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

/**
 * Retry on the error view and a pull on the room grid both reload the rooms.
 */
public class RoomRefreshListener implements RefreshBackgroundView.IRefreshListener,
        PullToRefreshBase.OnRefreshListener<GridView> {

    private final DormitorySelectActivity activity;

    public RoomRefreshListener(DormitorySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        DormitorySelectActivity.requestRooms(activity);
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        DormitorySelectActivity.requestRooms(activity);
    }
}
