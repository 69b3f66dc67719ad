/*
 * Gives a location fix read from the system property welbetia.location and reports the located
 * city and site as the user's current site. locationPosition starts at None, and nothing here
 * changes it.
 */
package unnamed;

import android.location.Location;

import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.site.City;
import com.welbetia.store.model.site.Site;

/**
 * Stand-in for the location SDK: there is no fix here unless the system property
 * "welbetia.location" gives one as "latitude,longitude". The located city and site are those of
 * the current site.
 */
public class LocationHelper {

    public enum LocationPosition {
        LocationPositionNone, LocationPositionCity, LocationPositionSite
    }

    /** 定位到的城市和学校 */
    public static class LocationInfo {
        /**
         * Builds a new City from the current site's cityId and cityName on each call, so later
         * edits to the returned city do not touch the site.
         */
        public City getCity() {
            Site site = getSite();
            City city = new City();
            city.id = site.cityId;
            city.name = site.cityName;
            return city;
        }

        public Site getSite() {
            return UserAccount.currentAccount().curSite;
        }
    }

    private static LocationHelper instance;

    public LocationPosition locationPosition = LocationPosition.LocationPositionNone;

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public Location getLastLocation() {
        // The value must be "latitude,longitude"; e.g. "31.2, 121.5" gives latitude 31.2 and
        // longitude 121.5 after trimming. Without a comma the result is null, meaning no fix.
        String value = System.getProperty("welbetia.location");
        if (value == null || !value.contains(",")) {
            return null;
        }
        Location location = new Location("stub");
        // Only the first two comma-separated parts are used; a part that is not a number makes
        // parseDouble throw NumberFormatException to the caller.
        location.setLatitude(Double.parseDouble(value.split(",")[0].trim()));
        location.setLongitude(Double.parseDouble(value.split(",")[1].trim()));
        return location;
    }

    public LocationInfo getLocation() {
        // Each call returns a new LocationInfo, but it reads the current site each time it is
        // asked, so it follows later site changes.
        return new LocationInfo();
    }
}
