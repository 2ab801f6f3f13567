/*
 * Wraps the one private SharedPreferences file named by PREFS_NAME: getSharePerference opens it,
 * and the typed getters and setters read or write single keys on a preferences object the caller
 * passes in. Each setter uses commit, which writes synchronously, so the value is stored when the
 * call returns and can be read back at once.
 */
package com.zaldeno.skininstrument.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Access to the app-wide SharedPreferences file. Keys in use: "isFirst", "isLogined", "userId"
 * (int), "password", "latestTestRecord", "PlatformName".
 */
public class SpUtil {

	/** Name of the one prefs file of the app. */
	public static final String PREFS_NAME = "skininstrument";

	private static SpUtil instance;

	private SpUtil() {
	}

	/**
	 * Synchronized so that concurrent first calls share one instance; the static helpers below
	 * need no instance.
	 */
	public static synchronized SpUtil getInstance() {
		if (instance == null) {
			instance = new SpUtil();
		}
		return instance;
	}

	public static SharedPreferences getSharePerference(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getValueSharedPerference(SharedPreferences sp, String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public static String getValueSharedPerference(SharedPreferences sp, String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public static void setValueSharedPerference(SharedPreferences sp, String key, boolean value) {
		// commit blocks the calling thread until the write finishes; callers here run it on the UI
		// thread.
		sp.edit().putBoolean(key, value).commit();
	}

	public static void setValueSharedPerference(SharedPreferences sp, String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public static void setValueSharedPerference(SharedPreferences sp, String key, int value) {
		sp.edit().putInt(key, value).commit();
	}
}
