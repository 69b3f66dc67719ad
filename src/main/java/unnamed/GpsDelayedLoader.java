/*
 * Runnable that, when run, asks the GPS location screen to reload its location; it is meant to be
 * posted with a delay.
 */
package unnamed;

import com.welbetia.store.ui.GpsLocationActivity;

/**
 * 打开定位页稍后开始定位
 */
public class GpsDelayedLoader implements Runnable {

    private final GpsLocationActivity activity;

    public GpsDelayedLoader(GpsLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reload();
    }
}
