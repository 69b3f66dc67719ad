/*
 * On a tap, hides the location-failed text first and then asks the GPS location screen to reload
 * its location.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.GpsLocationActivity;

/**
 * 点“定位失败”重新定位
 */
public class GpsFailedClickListener implements View.OnClickListener {

    private final GpsLocationActivity activity;

    public GpsFailedClickListener(GpsLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GpsLocationActivity.getGpsFailedText(activity).setVisibility(View.GONE);
        activity.reload();
    }
}
