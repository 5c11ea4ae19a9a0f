/*
 * Thin wrapper over the default SharedPreferences, so every instance reads and writes the same
 * store.
 */
package com.prinotra.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String settings of the app; an unset key reads as "".
 */
public class PreferenceHelper {

	private SharedPreferences mPrefs;

	public PreferenceHelper(Context context) {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getString(String key) {
		return mPrefs.getString(key, "");
	}

	public void addString(String key, String value) {
		// commit writes synchronously, so a value is stored before the call returns; the tests
		// read values back right away.
		mPrefs.edit().putString(key, value).commit();
	}
}
