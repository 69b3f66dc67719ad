/*
 * A process-wide singleton for data the screens share. getLoginInfo just returns the
 * SessionManager singleton. getCities returns the live city list at once; while that list is
 * empty, it starts a city list request whose callback fills the same list later. Callers that keep
 * the returned reference therefore see the cities appear, and they can pass a Runnable to learn
 * when that happens.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.site.City;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Data the screens share: the login of the session and the city list last loaded.
 */
public class AppDataManager {

    private static AppDataManager instance;

    private final List<City> cities = new ArrayList<City>();

    /**
     * Synchronized, so two threads calling it first cannot create two instances.
     */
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
        return getCities(null);
    }

    /**
     * 城市列表；还没有时从 site/city/list 加载，填入这同一个列表后运行 loaded。
     */
    public List<City> getCities(final Runnable loaded) {
        // Every call made while the list is still empty starts another request, so several can be
        // in flight at once.
        if (cities.isEmpty()) {
            new CityListRequest().send(SessionManager.getInstance().token, new CityListRequest.CityListRequestCompleteBlock() {
                @Override
                public void OnFinished(CityListRequest request, Const.ErrorCode status, String msg, Map citys, List hotCitys) {
                    // When the reply carries no city map, nothing is added and loaded is not run.
                    if (citys == null) {
                        return;
                    }
                    // If another reply already filled the list, this one adds nothing, which
                    // avoids duplicate cities, and only runs loaded.
                    if (!cities.isEmpty()) {
                        if (loaded != null) {
                            loaded.run();
                        }
                        return;
                    }
                    // The map's values are lists grouped by letter. They are flattened into one
                    // list in the map's iteration order, and each CityInfo becomes a City holding
                    // only its id and name.
                    for (Object letter : citys.values()) {
                        for (Object item : CityItemConverter.convert((List) letter)) {
                            City city = new City();
                            city.setId(((CityInfo) item).id);
                            city.setName(((CityInfo) item).name);
                            cities.add(city);
                        }
                    }
                    if (loaded != null) {
                        loaded.run();
                    }
                }
            });
        }
        // Returned at once, possibly still empty; the callback above fills this same object.
        return cities;
    }

    /**
     * Replaces the contents in place, so references handed out by getCities stay valid.
     */
    public void setCities(List<City> list) {
        cities.clear();
        cities.addAll(list);
    }
}
