/*
 * Holds a user's profile fields and converts them to and from a flat map keyed by the short names
 * in the static constants. initWithLocalDic reads each field and resets a missing or wrongly typed
 * one to 0 or an empty string; the coordinates are the exception and keep their old values.
 * initWithServerDic forwards to it, so both sources share one key layout. encodeAsDic writes the
 * same keys back, so its output can be fed to initWithLocalDic to rebuild the object, with the
 * coordinates travelling as one comma-joined string.
 */
package com.welbetia.store.model.user;

import com.welbetia.store.utility.EncodeHelper;
import com.welbetia.store.utility.MapHelper;

import java.util.HashMap;
import java.util.Map;

public class UserBasicInfo {

    public int uid;
    public String portrait_big;
    public String portrait_medium;
    public String portrait_small;
    public String userName;
    public int role;
    public String email;
    public int gender;
    public int level;
    public int credit;
    public int historycredit;
    public String location;
    public String latitude;
    public String longitude;

    /**
     * Map keys shared by initWithLocalDic and encodeAsDic, so changing one changes both the read
     * and the written format. Maps stored under an old key would no longer load that field.
     */
    private static String USER_ID = "uid";

    private static String USER_EMAIL = "email";
    private static String USER_NAME = "uname";

    private static String USER_LOCATION = "location";
    private static String USER_GEO_LOCATION = "geo_location";

    private static String USER_PORTRAIT_BIG = "portrait_big";
    private static String USER_PORTRAIT_SMALL = "portrait_small";
    private static String USER_PORTRAIT_MEDIUM = "portrait_medium";

    private static String USER_GENDER = "gender";
    private static String USER_LEVEL = "level";
    private static String USER_CREDIT = "credit";
    private static String USER_history_credit = "historycredit";

    private static String USER_ROLE = "role";

    /**
     * Server maps use the same keys as local ones, so no separate parsing is done.
     */
    public void initWithServerDic(Map<?, ?> dic) {
        this.initWithLocalDic(dic);
    }

    public void initWithLocalDic(Map<?, ?> dic) {
        // Numeric fields go through MapHelper.getInt once hasNumber accepts the key, and otherwise
        // fall back to 0. Re-initialising an object therefore clears values the new map lacks.
        if (MapHelper.hasNumber(dic, USER_ID)) {
            this.uid = MapHelper.getInt(dic, USER_ID);
        } else {
            this.uid = 0;
        }

        if (MapHelper.hasString(dic, USER_NAME)) {
            this.userName = (String) dic.get(USER_NAME);
        } else {
            this.userName = "";
        }

        if (MapHelper.hasString(dic, USER_EMAIL)) {
            this.email = (String) dic.get(USER_EMAIL);
        } else {
            this.email = "";
        }

        if (MapHelper.hasNumber(dic, USER_GENDER)) {
            this.gender = MapHelper.getInt(dic, USER_GENDER);
        } else {
            this.gender = 0;
        }

        if (MapHelper.hasNumber(dic, USER_ROLE)) {
            this.role = MapHelper.getInt(dic, USER_ROLE);
        } else {
            this.role = 0;
        }

        if (MapHelper.hasNumber(dic, USER_LEVEL)) {
            this.level = MapHelper.getInt(dic, USER_LEVEL);
        } else {
            this.level = 0;
        }

        if (MapHelper.hasNumber(dic, USER_CREDIT)) {
            this.credit = MapHelper.getInt(dic, USER_CREDIT);
        } else {
            this.credit = 0;
        }

        if (MapHelper.hasNumber(dic, USER_history_credit)) {
            this.historycredit = MapHelper.getInt(dic, USER_history_credit);
        } else {
            this.historycredit = 0;
        }

        // Portrait and location strings are checked with isInstance, which is also false for null.
        // A missing or non-string value becomes an empty string rather than null.
        if ((dic.get(USER_PORTRAIT_BIG) != null) && (String.class.isInstance(dic.get(USER_PORTRAIT_BIG)))) {
            this.portrait_big = (String) dic.get(USER_PORTRAIT_BIG);
        } else {
            this.portrait_big = "";
        }

        if ((dic.get(USER_PORTRAIT_MEDIUM) != null) && (String.class.isInstance(dic.get(USER_PORTRAIT_MEDIUM)))) {
            this.portrait_medium = (String) dic.get(USER_PORTRAIT_MEDIUM);
        } else {
            this.portrait_medium = "";
        }

        if ((dic.get(USER_PORTRAIT_SMALL) != null) && (String.class.isInstance(dic.get(USER_PORTRAIT_SMALL)))) {
            this.portrait_small = (String) dic.get(USER_PORTRAIT_SMALL);
        } else {
            this.portrait_small = "";
        }


        if ((dic.get(USER_LOCATION) != null) && (String.class.isInstance(dic.get(USER_LOCATION)))) {
            this.location = (String) dic.get(USER_LOCATION);
        } else {
            this.location = "";
        }

        // Coordinates are stored as one string in longitude,latitude order: "116.4,39.9" splits
        // into longitude "116.4" and latitude "39.9". Any other part count, such as "116.4" or
        // "1,2,3", leaves both fields as they were.
        if ((dic.get(USER_GEO_LOCATION) != null) && (String.class.isInstance(dic.get(USER_GEO_LOCATION)))) {
            String location = (String) dic.get(USER_GEO_LOCATION);
            String[] array = location.split(",");
            if (array.length == 2) {
                this.longitude = array[0];
                this.latitude = array[1];
            }
        }
    }

    /**
     * Numbers and strings are written through EncodeHelper under the same keys that
     * initWithLocalDic reads.
     */
    public Map<String, Object> encodeAsDic() {
        Map<String, Object> dic = new HashMap<String, Object>();

        EncodeHelper.encode(dic, USER_ID, this.uid);
        EncodeHelper.encode(dic, USER_PORTRAIT_BIG, this.portrait_big);
        EncodeHelper.encode(dic, USER_PORTRAIT_SMALL, this.portrait_small);
        EncodeHelper.encode(dic, USER_PORTRAIT_MEDIUM, this.portrait_medium);
        EncodeHelper.encode(dic, USER_NAME, this.userName);
        EncodeHelper.encode(dic, USER_ROLE, this.role);

        EncodeHelper.encode(dic, USER_EMAIL, this.email);
        EncodeHelper.encode(dic, USER_GENDER, this.gender);
        EncodeHelper.encode(dic, USER_LEVEL, this.level);
        EncodeHelper.encode(dic, USER_CREDIT, this.credit);
        EncodeHelper.encode(dic, USER_history_credit, this.historycredit);
        EncodeHelper.encode(dic, USER_LOCATION, this.location);

        // geo_location is written only when both coordinates are non-empty. It is joined in the
        // same longitude-first order that initWithLocalDic splits, so parsing then encoding gives
        // back the same string.
        if (this.longitude != null && this.latitude != null) {
            if (this.longitude.length() > 0 && this.latitude.length() > 0) {
                EncodeHelper.encode(dic, USER_GEO_LOCATION, this.longitude + "," + this.latitude);
            }
        }
        return dic;
    }
}
