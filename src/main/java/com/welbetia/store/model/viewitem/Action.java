/*
 * Describes a tap target made of a title, a link, a scheme and an optional parameter map, read
 * from and written to a map with the keys title, link, scheme and param. The server and local
 * parsers read the same keys the same way, and encodeAsLocalDic writes them back. The same map is
 * how the object crosses a Parcel: writeToParcel stores it and CREATOR rebuilds the object through
 * eventWithLocalDic.
 */
package com.welbetia.store.model.viewitem;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbetia.store.utility.MapHelper;

import java.util.HashMap;
import java.util.Map;

public class Action implements Parcelable {

    public static final String EVENT_SCHEME_CATEGORY = "category";
    public static final String EVENT_SCHEME_SEARCH = "search";
    public static final String EVENT_SCHEME_ITEM = "item";
    public static final String EVENT_SCHEME_SUBJECT = "subject";
    public static final String EVENT_SCHEME_DORM = "dorm";

    private static final String HXS_EVENT_SCHEME = "scheme";
    private static final String HXS_EVENT_TITLE = "title";
    private static final String HXS_EVENT_URL = "link";        // Event trigger url
    private static final String HXS_EVENT_PARAMS = "param";

    public String title;        // Event title description
    public String eventUrl;    // Url associated with the event
    public String scheme;
    public Map<?, ?> params;

    /**
     * Callback holder for starting the action. It is not part of the map encoding, so it is lost
     * when the action goes through a Parcel.
     */
    public HXSClickEventDelegate delegate;

    public interface HXSClickEventDelegate {
        void onStartAction(Action event);
    }

    /**
     * title and eventUrl start empty, so they are null only if a caller assigns null. scheme and
     * params stay null when the map lacks them.
     */
    public Action() {
        this.title = "";
        this.eventUrl = "";
    }

    public String getUrl() { return eventUrl; }

    public String getTitle() { return title; }

    public String getText() { return title; }

    public static Action eventWithLocalDic(Map<?, ?> dic) {
        Action event = new Action();
        event.initWithLocalDic(dic);
        return event;
    }

    public static Action eventWithServerDic(Map<?, ?> dic) {
        Action event = new Action();
        event.initWithServerDic(dic);
        return event;
    }


    private void initWithLocalDic(Map<?, ?> dic) {

        // A field is overwritten only when the map has a value of the right kind; otherwise the
        // constructor's default is kept.
        if (MapHelper.hasString(dic, HXS_EVENT_TITLE)) {
            this.title = (String) dic.get(HXS_EVENT_TITLE);
        }

        if (MapHelper.hasString(dic, HXS_EVENT_URL)) {
            this.eventUrl = (String) dic.get(HXS_EVENT_URL);
        }

        if (MapHelper.hasString(dic, HXS_EVENT_SCHEME)) {
            this.scheme = (String) dic.get(HXS_EVENT_SCHEME);
        }


        // Stores the same map object the input holds, so later changes to that map show up here.
        if (MapHelper.hasMap(dic, HXS_EVENT_PARAMS)) {
            this.params = (Map<?, ?>) dic.get(HXS_EVENT_PARAMS);
        }
    }


    private void initWithServerDic(Map<?, ?> dic) {
        if (MapHelper.hasString(dic, HXS_EVENT_TITLE)) {
            this.title = (String) dic.get(HXS_EVENT_TITLE);
        }

        if (MapHelper.hasString(dic, HXS_EVENT_URL)) {
            this.eventUrl = (String) dic.get(HXS_EVENT_URL);
        }

        if (MapHelper.hasString(dic, HXS_EVENT_SCHEME)) {
            this.scheme = (String) dic.get(HXS_EVENT_SCHEME);
        }


        if (MapHelper.hasMap(dic, HXS_EVENT_PARAMS)) {
            this.params = (Map<?, ?>) dic.get(HXS_EVENT_PARAMS);
        }
    }


    public Map<String, Object> encodeAsLocalDic() {
        Map<String, Object> dic = new HashMap<String, Object>();

        if (this.title != null) {
            dic.put(HXS_EVENT_TITLE, this.title);
        }

        if (this.eventUrl != null) {
            dic.put(HXS_EVENT_URL, this.eventUrl);
        }

        // params is put as one nested value, so its entries must be types Parcel.writeMap can
        // write when the action is parcelled.
        if (this.params != null) {
            dic.put(HXS_EVENT_PARAMS, this.params);
        }

        if (this.scheme != null) {
            dic.put(HXS_EVENT_SCHEME, this.scheme);
        }
        return dic;
    }

    /**
     * Parcelled as its local dictionary.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not used; only the map's contents go into the parcel.
        dest.writeMap(encodeAsLocalDic());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            // Values are read back with Action's class loader, then parsed with the local rules
            // that mirror encodeAsLocalDic.
            return eventWithLocalDic(in.readHashMap(Action.class.getClassLoader()));
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };
}
