package unnamed;

import com.welbetia.store.model.site.City;

import java.util.ArrayList;
import java.util.List;

/**
 * Data the screens share: the login of the session and the city list last loaded.
 */
public class AppDataManager {

    private static AppDataManager instance;

    private final List<City> cities = new ArrayList<City>();

    public static synchronized AppDataManager getInstance() {
        if (instance == null) {
            instance = new AppDataManager();
        }
        return instance;
    }

    public SessionManager getLoginInfo() {
        return SessionManager.getInstance();
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> list) {
        cities.clear();
        cities.addAll(list);
    }
}
