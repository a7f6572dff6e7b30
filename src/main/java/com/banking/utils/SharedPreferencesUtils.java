/*
 * Reads and writes typed values in one private app-wide preference file through static calls. The
 * file is opened lazily on first access, so Utils must hold the application context before the
 * first get or put.
 */
package com.banking.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the one app-wide preference file. Absent keys read as false, 0, 0L or null.
 */
public final class SharedPreferencesUtils {

	private static final String PREFERENCE_FILENAME = "IFSSharedPreferences";

	/**
	 * Null until init runs; getPreferences fills it on the first read or write.
	 */
	private static SharedPreferences mPreferences;

	private SharedPreferencesUtils() {
	}

	/**
	 * Opens the preference file. Utils must already hold the application context.
	 */
	public static void init() {
		mPreferences = Utils.getApplicationContext().getSharedPreferences(PREFERENCE_FILENAME,
				Context.MODE_PRIVATE);
	}

	private static SharedPreferences getPreferences() {
		if (mPreferences == null) {
			init();
		}
		return mPreferences;
	}

	public static boolean getBoolForKey(String key) {
		return getPreferences().getBoolean(key, false);
	}

	public static void putBoolForKey(String key, boolean value) {
		// commit writes to disk before returning, so a read right after, even from a new process,
		// sees the value; every put here works this way.
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public static int getIntegerForKey(String key) {
		return getPreferences().getInt(key, 0);
	}

	public static void putIntegerForKey(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public static long getLongForKey(String key) {
		return getPreferences().getLong(key, 0L);
	}

	public static void putLongForKey(String key, long value) {
		getPreferences().edit().putLong(key, value).commit();
	}

	public static String getStringForKey(String key) {
		return getPreferences().getString(key, null);
	}

	public static void putStringForKey(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}
}
