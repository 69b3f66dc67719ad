/*
 * Turns server maps into City objects, each with a name and a list of Zone objects built by
 * Zone.zoneArrayListWithList, and derives pinyin forms of the name through PinyinConverter.
 * Because zones is transient, standard Java serialization leaves it null on a deserialized City.
 */
package com.welbetia.store.model.site;

import com.welbetia.store.utility.MapHelper;

import unnamed.PinyinConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 城市信息
 */
public class City implements Serializable {

    public int id;

    /**
     * 城市名称
     */
    public String name;
    /**
     * 城市中的地区组
     */
    public transient List<Zone> zones;


    /**
     * Any element that is not a Map is skipped, so the result can be shorter than the input; a
     * null list throws on size().
     */
    public static ArrayList<City> citysArrayListWithList(List<?> list) {
        ArrayList<City> retList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Object val = list.get(i);
            if (val instanceof Map) {
                City city = new City();
                city.initWithServerDic((Map<?, ?>) val);
                retList.add(city);
            }
        }
        return retList;
    }

    /**
     * Only the city and zones keys are read, so id stays 0 unless setId is called.
     */
    private void initWithServerDic(Map<?, ?> dic) {
        if (MapHelper.hasString(dic, "city")) {
            this.name = (String) dic.get("city");
        }
        if (MapHelper.hasList(dic, "zones")) {
            List<?> list = (List<?>) dic.get("zones");
            this.zones = Zone.zoneArrayListWithList(list);
        } else {
            // An empty fallback keeps zones non-null after parsing, so callers can iterate without
            // a null check.
            this.zones = new ArrayList<Zone>();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 城市名的拼音（不带声调），如“北京”为 "beijing"；没有名称时为 null。
     */
    public String getPinyin() {
        return pinyin(false);
    }

    /**
     * 拼音首字母，如“北京”为 "bj"。
     */
    public String getInitials() {
        return pinyin(true);
    }

    /**
     * Returns null without calling the converter when name is unset; the flag chooses initials or
     * full pinyin.
     */
    private String pinyin(boolean initials) {
        return name == null ? null : PinyinConverter.getInstance().toPinyin(name, initials);
    }

    /**
     * Shallow copy: the new City shares the same zones list object, so changes to that list show
     * through both.
     */
    public City copy() {
        City city = new City();
        city.id = id;
        city.name = name;
        city.zones = zones;
        return city;
    }
}
