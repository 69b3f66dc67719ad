package com.welbetia.store.utility;

import android.content.SharedPreferences;

import com.welbetia.store.AppDelegate;

public class UserDefaults {
	private SharedPreferences _sp;

	private static UserDefaults instance = null;

	public UserDefaults(SharedPreferences sp) {
		_sp = sp;
	}

	/**
	 * The lazy singleton is unsynchronized, so the first call should come from a single thread.
	 */
	public static UserDefaults standardUserDefaults() {
		if (instance == null)
			instance = new UserDefaults(AppDelegate.getSharedPreferences());
		return instance;
	}

	public String objectForKey(String key) {
		return _sp.getString(key, null);
	}

	public void setObject(String key, String val) {
		// commit() writes synchronously, so synchronize() has nothing left to do.
		_sp.edit().putString(key, val).commit();
	}

	public void synchronize() {

	}
}
