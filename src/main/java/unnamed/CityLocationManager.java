package unnamed;

import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.site.City;

/**
 * Stand-in for the city locator (the location SDK cannot run here): no located city unless the
 * system property "welbetia.location" gives a fix (see LocationHelper); the located city is then
 * the city of the current site, so there is none while the current site has no city.
 */
public class CityLocationManager {
    private static CityLocationManager instance;
    public City currentCity;

    public static CityLocationManager getInstance() {
        if (instance == null) {
            instance = new CityLocationManager();
        }
        instance.currentCity = LocationHelper.getInstance().getLastLocation() != null && UserAccount.currentAccount().curSite != null
                && UserAccount.currentAccount().curSite.cityName != null
                ? LocationHelper.getInstance().getLocation().getCity() : null;
        return instance;
    }
}
