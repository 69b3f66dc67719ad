/*
 * Handles the dialog shown for a dorm that is not open. Only the right button acts: it opens a web
 * page for the dorm's application, titled with dorm_apply_landlord and tagged with actName dorm.
 * Other buttons do nothing here.
 */
package unnamed;

import android.content.Intent;

import com.welbetia.store.R;
import com.welbetia.store.model.site.DormEntry;
import com.welbetia.store.ui.GpsLocationActivity;
import com.welbetia.store.ui.activity.WebviewActivity;

/**
 * 宿舍未开通：点“申请楼主”打开申请页面
 */
public class DormEntryConfirmListener implements AlertDialogBuilder.OnButtonClickListener {

    private final GpsLocationActivity activity;
    private final DormEntry entry;

    public DormEntryConfirmListener(GpsLocationActivity activity, DormEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void ButtonClick(AlertDialogBuilder.ButtonType which, AlertDialogBuilder dialog) {
        if (which == AlertDialogBuilder.ButtonType.BUTTONRIGHT) {
            Intent intent = new Intent(activity, WebviewActivity.class);
            // The page address ends with the entry's dormentry_id, so each dorm opens its own
            // application page.
            intent.putExtra("url", "http://apply.shop.example/dorm/apply/dormentry_id/" + entry.dormentry_id);
            intent.putExtra("title", activity.getString(R.string.dorm_apply_landlord));
            intent.putExtra("actName", "dorm");
            activity.startActivity(intent);
        }
    }
}
