/*
 * Converts between org.json trees and plain Java collections. JSON objects become HashMaps and
 * arrays become ArrayLists, recursing through fromJson. In the other direction, Maps and Lists go
 * back through toJson. JSONObject.NULL and Java null are swapped at each leaf, so a null value
 * survives a round trip. For example, {"a":[1,{"b":null}]} becomes a map a -> [1, {b -> null}].
 */
package com.welbetia.store.utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON 与 Map/List 互转（递归：对象转 Map，数组转 List）。解析错误以 RuntimeException 抛出。
 */
public class JsonHelper {

    public static Map<String, Object> toMap(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            // IllegalArgumentException is unchecked, so callers need no try block for malformed
            // text.
            throw new IllegalArgumentException(e);
        }
    }

    public static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<String, Object>();
        JSONArray names = object.names();
        // names() is null for an empty object, which yields an empty map.
        for (int i = 0; names != null && i < names.length(); i++) {
            String key = names.optString(i);
            map.put(key, fromJson(object.opt(key)));
        }
        return map;
    }

    public static List<Object> toList(JSONArray array) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.opt(i)));
        }
        return list;
    }

    public static JSONObject toJSON(Map<?, ?> map) {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // Keys are turned into strings with String.valueOf, so a null key becomes "null"
                // and the key 5 becomes "5".
                object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
        } catch (JSONException e) {
            // org.json's put throws for NaN or infinite doubles. That error surfaces here as
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    public static JSONArray toJSON(List<?> list) {
        JSONArray array = new JSONArray();
        for (Object value : list) {
            array.put(toJson(value));
        }
        return array;
    }

    private static Object fromJson(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        // Leaves such as strings, numbers and booleans pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }

    private static Object toJson(Object value) {
        if (value instanceof Map) {
            return toJSON((Map<?, ?>) value);
        }
        if (value instanceof List) {
            return toJSON((List<?>) value);
        }
        // null is mapped to JSONObject.NULL so the key stays present in the output instead of
        // being dropped.
        return value == null ? JSONObject.NULL : value;
    }
}
