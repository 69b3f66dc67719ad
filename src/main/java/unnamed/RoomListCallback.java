/*
 * Finishes a room request for DormitorySelectActivity: both outcomes dismiss the loading dialog,
 * stop the refresh background and complete the grid's pull refresh. On success the rooms go into
 * the grid adapter and the not-found text shows only for an empty list; on error the background
 * shows its error state and the base class then handles the error.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.DormitorySelectActivity;

/**
 * Fills DormitorySelectActivity's grid with the rooms of location/dorm/room/list; none shows the
 * not-found text.
 */
public class RoomListCallback extends RequestCallback<RoomListResponse> {

    private final DormitorySelectActivity activity;

    public RoomListCallback(DormitorySelectActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(RoomListResponse response) {
        LoadingDialog.dismiss(activity);
        DormitorySelectActivity.getRefreshBg(activity).stopLoading();
        DormitorySelectActivity.getDormGrid(activity).onRefreshComplete();
        DormitorySelectActivity.getAdapter(activity).setRooms(response.rooms);
        DormitorySelectActivity.getNotFoundText(activity).setVisibility(response.rooms.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onError(RequestError error) {
        LoadingDialog.dismiss(activity);
        DormitorySelectActivity.getRefreshBg(activity).stopLoadingWithError();
        DormitorySelectActivity.getDormGrid(activity).onRefreshComplete();
        super.onError(error);
    }
}
