/*
 * Parses one dorm entry from a server map into typed fields and encodes it back into a map that
 * uses the same keys. A key that is absent or of the wrong type leaves its field at the Java
 * default, except status, which starts as Empty. Status arrives as an integer and goes through the
 * nested enum, whose codes are 0 Closed, 1 Open and 2 Empty; codes outside that range fall back to
 * Empty.
 */
package com.welbetia.store.model.site;

import android.util.SparseArray;

import com.welbetia.store.utility.MapHelper;

import java.util.HashMap;
import java.util.Map;

public class DormEntry {

    /**
     * DormEntry 状态
     */
    public enum HXSDormEntryStatus {
        /**
         * 休息中
         */
        HXSDormEntryStatusClosed(0),
        /**
         * 营业中
         */
        HXSDormEntryStatusOpen(1),
        /**
         * 未开通
         */
        HXSDormEntryStatusEmpty(2);

        /**
         * Lookup from integer code to enum constant, filled once by the static block below from
         * each constant's status value.
         */
        private static final SparseArray<HXSDormEntryStatus> _values = new SparseArray<HXSDormEntryStatus>();

        static {
            for (HXSDormEntryStatus availableStatus : HXSDormEntryStatus.values()) {
                _values.put(availableStatus.status, availableStatus);
            }
        }

        private int status;

        private HXSDormEntryStatus(int status) {
            this.status = status;
        }


        /**
         * Codes outside 0..2, such as -1 or 5, return Empty without touching the table; in range,
         * the lookup returns the matching constant, so 1 gives Open.
         */
        static public HXSDormEntryStatus fromInt(int val) {
            if (val < 0 || val > 2) {
                return HXSDormEntryStatusEmpty;
            }
            return _values.get(val);
        }

        /**
         * A null argument throws, because the field is read directly.
         */
        public static int toInt(HXSDormEntryStatus statusVal){
            return statusVal.status;
        }
    }

    /**
     * dorm entry id
     */
    public int dormentry_id;
    /**
     * 地址
     */
    public String address;

    /**
     * 小区名
     */
    public String dorm_name;
    public String name; /**< 同 dorm_name */
    public int siteId; /**< 所在站点 */
    /**
     * 起送价格
     */
    public float min_amount;

    public String notice;

    /**
     * Used when the map has no numeric status, in which case encodeAsDic writes 2.
     */
    public HXSDormEntryStatus status = HXSDormEntryStatus.HXSDormEntryStatusEmpty;

    public DormEntry(Map<?, ?> dic) {
        if (MapHelper.hasNumber(dic, "dormentry_id")) {
            this.dormentry_id = MapHelper.getInt(dic, "dormentry_id");
        }

        if (MapHelper.hasString(dic, "address")) {
            this.address = (String) dic.get("address");
        }

        if (MapHelper.hasNumber(dic, "status")) {
            this.status = HXSDormEntryStatus.fromInt(MapHelper.getInt(dic, "status"));
        }

        if (MapHelper.hasString(dic, "dorm_name")) {
            this.dorm_name = (String) dic.get("dorm_name");
        }
        // Runs whether or not dorm_name was present, so name ends up null when that key is absent.
        this.name = this.dorm_name;
        if (MapHelper.hasNumber(dic, "site_id")) {
            this.siteId = MapHelper.getInt(dic, "site_id");
        }

        if (MapHelper.hasString(dic, "notice")) {
            this.notice = (String) dic.get("notice");
        }

        if (MapHelper.hasNumber(dic, "min_amount")) {
            this.min_amount = MapHelper.getFloat(dic, "min_amount");
        }
    }

    /**
     * The four numeric keys are always written, even at defaults such as dormentry_id 0, while the
     * strings are written only when non-null. name is not written; the constructor rebuilds it
     * from dorm_name.
     */
    public Map<String, Object> encodeAsDic() {
        Map<String, Object> hsDormEntryMap = new HashMap<>();

        hsDormEntryMap.put("dormentry_id", this.dormentry_id);
        hsDormEntryMap.put("min_amount", this.min_amount);
        hsDormEntryMap.put("site_id", this.siteId);
        hsDormEntryMap.put("status", HXSDormEntryStatus.toInt(this.status));
        if (null != this.address) {
            hsDormEntryMap.put("address", this.address);
        }
        if (null != this.dorm_name){
            hsDormEntryMap.put("dorm_name", this.dorm_name);
        }
        if(null != this.notice){
            hsDormEntryMap.put("notice", this.notice);
        }
        return hsDormEntryMap;
    }

    /**
     * An entry whose map had no positive dormentry_id, including one without the key, is invalid.
     */
    public boolean isValid() {
        return dormentry_id > 0;
    }

    /**
     * 获取状态描述
     */
    public String getStatusDesc(){
        // Any status other than Closed or Open, in practice Empty, yields the not-opened text.
        if(status == HXSDormEntryStatus.HXSDormEntryStatusClosed){
            return "休息中";
        } else if(status == HXSDormEntryStatus.HXSDormEntryStatusOpen){
            return  "营业中";
        }
        return "未开通";
    }
}
