/*
 * Null-tolerant presence and type checks on map entries, paired with numeric getters that assume
 * such a check has passed. The has methods return false for a null map, a missing key or a value
 * of another type, while the get methods cast straight to Number and so throw on a null map, a
 * missing key or a non-numeric value.
 */
package com.welbetia.store.utility;

import java.util.List;
import java.util.Map;

public class MapHelper {
	
	public static boolean hasNumber(Map<?, ?> obj, String key) {
		return obj != null && obj.containsKey(key)
                && (obj.get(key) instanceof Number);
	}

	public static boolean hasString(Map<?, ?> obj, String key) {
		return obj != null && obj.containsKey(key)
                && (obj.get(key) instanceof String);
	}

	public static boolean hasList(Map<?, ?> obj, String key) {
		return obj != null && obj.containsKey(key)
                && (obj.get(key) instanceof List);
	}

	public static boolean hasMap(Map<?, ?> obj, String key) {
		return obj != null && obj.containsKey(key)
                && (obj.get(key) instanceof Map);
	}

	public static int getInt(Map<?, ?> obj, String key) {
		Number n = (Number) obj.get(key);
		// intValue truncates, so a stored 2.9 gives 2.
		return n.intValue();
	}

	public static float getFloat(Map<?, ?> obj, String key) {
		Number n = (Number) obj.get(key);
		return n.floatValue();
	}

	public static double getDouble(Map<?, ?> obj, String key) {
		Number n = (Number) obj.get(key);
		return n.doubleValue();
	}

	public static long getLong(Map<?, ?> obj, String key) {
		Number n = (Number) obj.get(key);
		return n.longValue();
	}

	public static boolean containsKey(Map<?, ?> obj, String key) {
		return obj != null && obj.containsKey(key);
	}
}
