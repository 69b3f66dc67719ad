/*
 * Opens the city list from the GPS location screen for a manual choice, passing request code 3 and
 * the screen's isShouldSelectEntry flag.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.CitySelectActivity;
import com.welbetia.store.ui.GpsLocationActivity;

/**
 * 手动选择：从城市列表选学校，结果（99/98）回到定位页
 */
public class ManualSelectClickListener implements View.OnClickListener {

    private final GpsLocationActivity activity;

    public ManualSelectClickListener(GpsLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CitySelectActivity.startForResult(activity, 3, GpsLocationActivity.isShouldSelectEntry(activity));
    }
}
