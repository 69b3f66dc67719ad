/*
 * Holds a site's brief or detailed fields parsed from server maps and encodes the detailed form
 * back into a map. Two static factories turn lists of maps into Site lists, one through
 * initWithBriefInfo and one through initWithDetailInfo. encodeAsDic writes the keys that
 * initWithDetailInfo reads, so an encoded site can be parsed again by the detail path. A site
 * counts as chosen only when site_id is positive; site_id starts at -1 and name at an empty
 * string.
 */
package com.welbetia.store.model.site;

import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网点信息
 */
public class Site {

    /**
     * Detailed data maps status code 1 to Open and every other code to Closed; without a numeric
     * status the field stays null.
     */
    public enum HXSSiteStatus {
        HXSSiteStatusOpen, HXSSiteStatusClosed
    }


    /**
     * 服务开始时间
     */
    public int service_start_time;
    /**
     * 服务结束时间
     */
    public int service_end_time;
    /**
     * 网点在配送系统的ID
     */
    public int sid;
    /**
     * 网点id
     */
    public int site_id = -1;
    /**
     * 小区名字
     */
    public String name = "";
    /**
     * 店铺名
     */
    public String shop_name;

    /**
     * 重定向 URL
     */
    public String redirectUrl;
    /**
     * 重定向Scheme
     */
    public String redirectScheme;
    /**
     * 状态
     */
    public HXSSiteStatus status;
    /**
     * 配送费
     */
    public int delivery_fee;
    /**
     * 最小配送费
     */
    public int min_delivery_fee;

    public int free_delivery_fee;
    /**
     * 状态备注
     */
    public String status_remark;
    /**
     * 区域名字
     */
    public String zoneName;
    /**
     * 区域id
     */
    public int zoneId;
    /**
     * 城市名字
     */
    public String cityName;
    /**
     * 城市id
     */
    public int cityId;

    /**
     * 配送方式
     **/
    public int delivery_policy;

    /**
     * 上次停留的界面："main" 或 "dorm"
     */
    public String lastEntry;

    /**
     * 根据包含site信息的Map列表获取对应的Site对象列表
     */
    public static ArrayList<Site> siteArrayListWithList(List<?> list) {
        // Elements that are not maps are skipped, and each map is read by initWithBriefInfo, so
        // only name and site_id get filled.
        ArrayList<Site> retList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Object val = list.get(i);
            if (val instanceof Map) {
                Site site = new Site();
                site.initWithBriefInfo((Map<?, ?>) val);
                retList.add(site);
            }
        }
        return retList;
    }

    /**
     * 根据包含详细site信息的Map列表获取对应的Site对象列表
     */
    public static ArrayList<Site> siteDetailsArrayListWithList(List<?> list) {
        // Filters the same way as siteArrayListWithList, but each map goes through
        // initWithDetailInfo, which fills the full field set.
        ArrayList<Site> retList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Object val = list.get(i);
            if (val instanceof Map) {
                Site site = new Site();
                site.initWithDetailInfo((Map<?, ?>) val);
                retList.add(site);
            }
        }
        return retList;
    }

    /**
     * Needs both a positive site_id and an Open status, so a site whose status was never parsed,
     * and is therefore null, is not open.
     */
    public boolean isOpen() {
        if (this.site_id > 0) {
            return (this.status == HXSSiteStatus.HXSSiteStatusOpen);
        }
        return false;
    }

    /**
     * 已选择了网点
     */
    public boolean isValid() {
        return this.site_id > 0;
    }

    /**
     * Delegates to isOpen, so availability has the same two conditions.
     */
    public boolean isAvailable() {
        return isOpen();
    }

    /**
     * site_id is read only when a name string is present, so a map that has site_id but no name
     * leaves site_id at -1 and isValid false.
     */
    private void initWithBriefInfo(Map<?, ?> dic) {
        if (MapHelper.hasString(dic, "name")) {
            this.name = (String) dic.get("name");
            if (MapHelper.hasNumber(dic, "site_id")) {
                site_id = MapHelper.getInt(dic, "site_id");
            }
        }
    }

    public void initWithDetailInfo(Map<?, ?> dic) {
        // Nothing is read unless site_name is a string; the brief path reads the key name instead.
        if (MapHelper.hasString(dic, "site_name")) {
            this.name = (String) dic.get("site_name");
            // Returns after setting only the name when site_id is absent, leaving site_id at -1
            // and every other field at its default.
            if (!MapHelper.hasNumber(dic, "site_id")) return;
            this.site_id = MapHelper.getInt(dic, "site_id");

            if (MapHelper.hasNumber(dic, "sid")) {
                this.sid = MapHelper.getInt(dic, "sid");
            }

            if (MapHelper.hasString(dic, "shop_name")) {
                this.shop_name = (String) dic.get("shop_name");
            }

            if (MapHelper.hasNumber(dic, "zone_id")) {
                this.zoneId = MapHelper.getInt(dic, "zone_id");
            }

            if (MapHelper.hasString(dic, "zone_name")) {
                this.zoneName = (String) dic.get("zone_name");
            }

            if (MapHelper.hasString(dic, "redirect_scheme")) {
                this.redirectScheme = (String) dic.get("redirect_scheme");
            }

            if (MapHelper.hasString(dic, "redirect_url")) {
                this.redirectUrl = (String) dic.get("redirect_url");
            }

            if (MapHelper.hasNumber(dic, "city_id")) {
                this.cityId = MapHelper.getInt(dic, "city_id");
            }

            if (MapHelper.hasString(dic, "city_name")) {
                this.cityName = (String) dic.get("city_name");
            }

            if (MapHelper.hasNumber(dic, "status")) {
                // For example, status 1 gives Open, while 0 or 2 gives Closed.
                this.status =
                        (MapHelper.getInt(dic, "status") == 1) ? HXSSiteStatus.HXSSiteStatusOpen
                                : HXSSiteStatus.HXSSiteStatusClosed;
            }

            if (MapHelper.hasString(dic, "status_remark")) {
                this.status_remark = (String) dic.get("status_remark");
            }

            // The map keys are service_time_start and service_time_end, while the field names put
            // "time" last; encodeAsDic writes the map keys.
            if (MapHelper.hasNumber(dic, "service_time_start")) {
                this.service_start_time = MapHelper.getInt(dic, "service_time_start");
            }

            if (MapHelper.hasNumber(dic, "service_time_end")) {
                this.service_end_time = MapHelper.getInt(dic, "service_time_end");
            }
        }
    }

    /**
     * int fields are always written, and strings only when non-null. The fee fields,
     * delivery_policy and lastEntry are not written, so a re-parsed site has them at their
     * defaults.
     */
    public Map<String, Object> encodeAsDic() {
        Map<String, Object> siteMap = new HashMap<>();

        if (null != this.name) {
            siteMap.put("site_name", this.name);
        }
        siteMap.put("site_id", this.site_id);

        siteMap.put("sid", this.sid);

        if (null != this.shop_name) {
            siteMap.put("shop_name", this.shop_name);
        }

        siteMap.put("zone_id", this.zoneId);

        if (null != this.zoneName) {
            siteMap.put("zone_name", this.zoneName);
        }

        if (null != this.redirectUrl) {
            siteMap.put("redirect_url", this.redirectUrl);
        }

        if (null != this.redirectScheme) {
            siteMap.put("redirect_scheme", this.redirectScheme);
        }

        siteMap.put("city_id", this.cityId);

        if (null != this.cityName) {
            siteMap.put("city_name", this.cityName);
        }

        // A null status is written as 0, so after re-parsing it becomes Closed rather than null.
        siteMap.put("status", (this.status == HXSSiteStatus.HXSSiteStatusOpen) ? 1 : 0);

        if (null != this.status_remark) {
            siteMap.put("status_remark", this.status_remark);
        }

        siteMap.put("service_time_start", this.service_start_time);

        siteMap.put("service_time_end", this.service_end_time);

        return siteMap;
    }
}
