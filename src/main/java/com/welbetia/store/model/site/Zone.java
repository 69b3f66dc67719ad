/*
 * Turns server maps into Zone objects, each holding a name and the sites listed under it, which
 * are parsed in brief form by Site.siteArrayListWithList. City fills its zones through
 * zoneArrayListWithList.
 */
package com.welbetia.store.model.site;

import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.Building;

public class Zone {

    public String name;

    public List<Site> sites;

    /**
     * 区域中的楼栋
     */
    public List<Building> buildings;

    /**
     * 从Zone的基本信息列表中获取对应的Zone对象列表
     * @param list Zone的基本信息列表
     * @return Zone对象列表
     */
    public static ArrayList<Zone> zoneArrayListWithList(List<?> list) {
        ArrayList<Zone> retList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Object val = list.get(i);
            // Elements that are not maps are skipped, so the result can be shorter than the input;
            // a null list throws on size().
            if (val instanceof Map) {
                Zone zone = new Zone();
                zone.initWithServerDic((Map<?, ?>) val);
                retList.add(zone);
            }
        }
        return retList;
    }

    /**
     * 根据Zone的基本信息初始化当前Zone对象
     * @param dic Zone的基本信息
     */
    private void initWithServerDic(Map<?, ?> dic) {
        if (MapHelper.hasString(dic, "name")) {
            this.name = (String) dic.get("name");
        }
        if (MapHelper.hasList(dic, "sites")) {
            List<?> list = (List<?>) dic.get("sites");
            this.sites = Site.siteArrayListWithList(list);
        } else {
            // The empty fallback keeps sites non-null after parsing; buildings is not filled here
            // and stays null.
            this.sites = new ArrayList<Site>();
        }
    }
}
