/*
 * Holds shop-side state in a lazily created singleton. The default site and current dorm are read
 * fresh from the current user account on every call. The current snack box is kept in memory and
 * mirrored to preferences as JSON: getInstance loads it once on first creation, and setBox writes
 * both the field and the preference. selectDorm and selectBox start the site picker, going through
 * the city picker first when only a site is wanted and no city is known yet.
 */
package unnamed;

import android.app.Activity;

import com.google.gson.Gson;
import com.welbetia.store.AppDelegate;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.site.City;
import com.welbetia.store.model.site.DormEntry;
import com.welbetia.store.model.site.Site;
import com.welbetia.store.ui.activity.CitySelectActivity;
import com.welbetia.store.ui.activity.SiteActivity;

/**
 * 门店状态：默认站点和当前寝室（取自账号里保存的站点和寝室），当前零食盒（保存在偏好设置中）；
 * 以及选择寝室 / 零食盒的入口（站点 → 楼 → 层 → 寝室，请求码 17）。
 */
public class GlobalData {

    /**
     * Preference key under which the box is stored as a JSON string.
     */
    private static final String kBoxInfo = "global_box_info";

    private static GlobalData instance;

    /** 当前零食盒，没有时为 null */
    public BoxInfo box;

    /** 站点或寝室：id、所属站点和名称 */
    public static class Place {
        public int id;
        public int siteId;
        public String name;
    }

    /**
     * Synchronized so that concurrent first calls create and load only one instance.
     */
    public static synchronized GlobalData getInstance() {
        if (instance == null) {
            instance = new GlobalData();
            instance.load();
        }
        return instance;
    }

    public void load() {
        String saved = AppDelegate.getPreferences().getString(kBoxInfo, null);
        // A missing preference leaves box null; otherwise the JSON is parsed back into a BoxInfo
        // with Gson.
        box = saved == null ? null : new Gson().fromJson(saved, BoxInfo.class);
    }

    public GlobalData getDormInfo() {
        return this;
    }

    public GlobalData getBoxInfo() {
        return this;
    }

    public Place getDefaultSite() {
        Site site = UserAccount.currentAccount().curSite;
        if (site == null) {
            return null;
        }
        Place place = new Place();
        // A site has no parent site, so both id and siteId take the site's own id.
        place.id = site.site_id;
        place.siteId = site.site_id;
        place.name = site.name;
        return place;
    }

    /**
     * 站点信息更新后保存（site/info）；同一站点下已选的寝室保留。
     */
    public void setDefaultSite(Site site) {
        // The dorm entry is captured before setSite runs and passed back to setDormInfo
        // afterwards. With no entry, only the site is stored.
        DormEntry entry = UserAccount.currentAccount().curEntry;
        SessionManager.getInstance().setSite(site);
        if (entry != null) {
            SessionManager.getInstance().setDormInfo(entry);
        }
    }

    public Place getCurrentDorm() {
        DormEntry entry = UserAccount.currentAccount().curEntry;
        if (entry == null) {
            return null;
        }
        Place place = new Place();
        place.id = entry.dormentry_id;
        place.siteId = UserAccount.currentAccount().curSite.site_id;
        place.name = entry.dorm_name;
        return place;
    }

    public void setBox(BoxInfo box) {
        this.box = box;
        // A null box writes a null string under the key, and load then reads back null, meaning no
        // box.
        AppDelegate.getPreferences().edit().putString(kBoxInfo, box == null ? null : new Gson().toJson(box)).commit();
    }

    /**
     * selectType: 1 只选站点，2 选寝室，3 选零食盒。
     */
    public void selectDorm(Activity activity, int selectType) {
        Site site = UserAccount.currentAccount().curSite;
        // 只选站点时站点页不能换城市：还没有城市时先选城市
        if (selectType == 1 && site.cityId <= 0) {
            CitySelectActivity.start(activity, selectType);
            return;
        }
        City city = new City();
        city.setId(site.cityId);
        city.setName(site.cityName);
        SiteActivity.start(activity, city, selectType);
    }

    /**
     * Box selection reuses the dorm flow with select type 3.
     */
    public void selectBox(Activity activity) {
        selectDorm(activity, 3);
    }
}
