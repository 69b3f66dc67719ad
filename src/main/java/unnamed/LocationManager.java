// Stand-in for the old screens' wrapper of the Baidu location SDK (no device here): each
// requestLocation posts "kLocationNotification" with a Loctaion built from the system property
// welbetia.location ("latitude,longitude"), or with null (no fix) when it is absent.
package unnamed;

import android.location.Location;

import com.welbetia.store.model.site.Loctaion;
import com.welbetia.store.utility.NotificationCenter;

public class LocationManager {

    private static LocationManager instance;

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public void requestLocation() {
        Location last = LocationHelper.getInstance().getLastLocation();
        Loctaion fix = last == null ? null : new Loctaion(last.getLongitude(), last.getLatitude());
        NotificationCenter.defaultCenter().postNotification("kLocationNotification", fix);
    }
}
