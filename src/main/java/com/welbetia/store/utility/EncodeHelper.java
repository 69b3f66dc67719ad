/*
 * Reads typed values out of loosely typed maps and writes values back in a small set of allowed
 * types. Every non-date read goes through one lookup that turns a value of the wrong class into
 * null, so callers get null or their default instead of a ClassCastException. Dates are written as
 * fractional seconds, the form decodeDate reads back.
 */
package com.welbetia.store.utility;

import android.util.Log;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class EncodeHelper {
	public static Object decode(Map<?, ?> obj, String key, Class<?> clazz) {
		Object v = obj.get(key);

		// Dates are stored as seconds since the epoch and are multiplied by 1000 for milliseconds.
		// The key must be present, since toString on null throws, and the text must parse as a
		// number.
		if (clazz == Date.class) {
            String ts = v.toString();
            Date date = new Date();
            date.setTime(Math.round(Double.valueOf(ts) * 1000));
            return date;
		}

		// A value of another class counts as absent, for example a String under a key read as
		// Integer.
		if (v != null && !clazz.isInstance(v))
			v = null;

		return v;
	}

	public static int decodeInt(Map<?, ?> obj, String key, int defaultValue) {
		Integer v = (Integer) decode(obj, key, Integer.class);
		if (v != null)
			return v.intValue();

		return defaultValue;
	}

	public static double decodeDouble(Map<?, ?> obj, String key,
			double defaultValue) {
		// 值为整数时也按double返回

		Double d = (Double) decode(obj, key, Double.class);
		// A Long or Float value is neither Double nor Integer, so it falls through to the default.
		if (d != null)
			return d.doubleValue();
		Integer integer = (Integer) decode(obj, key, Integer.class);
		if (integer != null)
			return integer.intValue();
		return defaultValue;
	}

	public static String decodeString(Map<?, ?> obj, String key) {
		return (String) decode(obj, key, String.class);
	}

	public static List<?> decodeList(Map<?, ?> obj, String key) {
		return (List<?>) decode(obj, key, List.class);
	}

	public static Map<?, ?> decodeMap(Map<?, ?> obj, String key) {
		return (Map<?, ?>) decode(obj, key, Map.class);
	}

	public static Date decodeDate(Map<?, ?>obj, String key) {
		return (Date) decode(obj, key, Date.class);
	}

	public static void encode(Map<String, Object> obj, String k, Object v) {
		if (v != null) {
			if (v instanceof java.util.Date) {
				// Milliseconds become fractional seconds: 1500 ms is stored as 1.5.
				obj.put(k, (double) ((java.util.Date) v).getTime() / 1000.0);
				return;
			}

            // Other types, Long and Boolean among them, are logged and not stored, and a null
            // value is skipped without a log.
            if (v instanceof Integer || v instanceof Double || v instanceof Float ||
                    v instanceof String || v instanceof Map || v instanceof List) {
                obj.put(k, v);
            } else {
                Log.i("ERROR!!!", "EncodeHelper encode(): invalid type");
            }
		}
	}
}
