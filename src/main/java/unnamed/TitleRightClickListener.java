/*
 * On a tap, leaves the dormitory picker for DormSiteActivity with the same site and city, read
 * through DormitorySelectActivity's static getters, and passes the fixed argument 2.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.DormSiteActivity;
import com.welbetia.store.ui.activity.DormitorySelectActivity;

/**
 * Change building, as FloorSelectActivity's button does: back to the site's buildings.
 */
public class TitleRightClickListener implements View.OnClickListener {

    private final DormitorySelectActivity activity;

    public TitleRightClickListener(DormitorySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DormSiteActivity.start(activity, DormitorySelectActivity.getSite(activity), DormitorySelectActivity.getCity(activity), 2);
    }
}
