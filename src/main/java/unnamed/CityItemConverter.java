/*
 * Turns the server's city list, a list of maps, into CityInfo objects in the same order.
 */
package unnamed;

import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 把服务器返回的城市列表（city_id, name, pinyin, pinyin_abbr）转换成 CityInfo 列表
 */
public class CityItemConverter {

    /**
     * Each element must be a Map, or the cast throws. A missing name or pinyin key leaves that
     * field null. The returned raw List holds only CityInfo objects.
     */
    public static List convert(List list) {
        List<CityInfo> cities = new ArrayList<CityInfo>();
        for (Object item : list) {
            Map<?, ?> dic = (Map<?, ?>) item;
            CityInfo city = new CityInfo();
            city.id = MapHelper.getInt(dic, "city_id");
            city.name = (String) dic.get("name");
            city.pinyin = (String) dic.get("pinyin");
            city.pinyinAbbr = (String) dic.get("pinyin_abbr");
            cities.add(city);
        }
        return cities;
    }
}
