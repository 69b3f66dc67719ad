package unnamed;

import com.welbetia.store.model.site.DormEntry;
import com.welbetia.store.ui.activity.DormitorySelectActivity;

import java.util.Map;

/**
 * The picked room's dorm entry becomes the current dorm and the selection chain closes with
 * RESULT_OK.
 */
public class RoomSelectListener {

    private final DormitorySelectActivity activity;

    public RoomSelectListener(DormitorySelectActivity activity) {
        this.activity = activity;
    }

    public void onRoomSelected(Map<String, Object> room) {
        SessionManager.getInstance().setDormInfo(new DormEntry(room));
        activity.setResult(DormitorySelectActivity.RESULT_OK);
        activity.finish();
    }
}
