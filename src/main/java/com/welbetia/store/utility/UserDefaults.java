/*
 * Wraps SharedPreferences in a lazily created shared instance with string get and set, plus static
 * boolean and string shortcuts. Every write commits at once, so commit and synchronize add nothing
 * after a write.
 */
package com.welbetia.store.utility;

import android.content.SharedPreferences;

import com.welbetia.store.AppDelegate;

public class UserDefaults {
	private SharedPreferences _sp;

	private static UserDefaults instance = null;

	public UserDefaults(SharedPreferences sp) {
		_sp = sp;
	}

	public static UserDefaults standardUserDefaults() {
		// Built on first use from the app's preferences and reused on every later call.
		if (instance == null)
			instance = new UserDefaults(AppDelegate.getSharedPreferences());
		return instance;
	}

	public static UserDefaults getInstance() {
		return standardUserDefaults();
	}

	public static void save(String key, String value) {
		standardUserDefaults().setObject(key, value);
	}

	public static boolean getBoolean(String key, boolean def) {
		return standardUserDefaults()._sp.getBoolean(key, def);
	}

	public static void putBoolean(String key, boolean value) {
		standardUserDefaults()._sp.edit().putBoolean(key, value).commit();
	}

	public String getString(String key) {
		return objectForKey(key);
	}

	public void putString(String key, String val) {
		setObject(key, val);
	}

	public void commit() {
		synchronize();
	}

	public String objectForKey(String key) {
		// Returns null when the key was never stored.
		return _sp.getString(key, null);
	}

	public void setObject(String key, String val) {
		_sp.edit().putString(key, val).commit();
	}

	public void synchronize() {

	}
}
