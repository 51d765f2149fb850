/*
 * Stores and reads string and boolean values in SharedPreferences: either in a named private file
 * opened through the application context, or, for strings, in the default preferences of a given
 * Context. Each write commits synchronously on the calling thread.
 */
package com.cyrilia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cyrilia.app.FmallApplication;

/**
 * SharedPreferences 封装：按文件名（应用 Context）或按 Context（默认文件）
 */
public class PrefUtils {

	/**
	 * Every named file is opened through the application context, so callers pass no Context.
	 */
	private static SharedPreferences getPrefs(String file) {
		return FmallApplication.getAppContext().getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static String getStringPref(String file, String key, String def) {
		return getPrefs(file).getString(key, def);
	}

	public static void setStringPref(String file, String key, String value) {
		getPrefs(file).edit().putString(key, value).commit();
	}

	public static boolean getBooleanPref(String file, String key, boolean def) {
		return getPrefs(file).getBoolean(key, def);
	}

	public static void setBooleanPref(String file, String key, boolean value) {
		getPrefs(file).edit().putBoolean(key, value).commit();
	}

	/**
	 * These Context overloads use the default preferences file, a separate store from the named
	 * files, so a key written one way is not read the other way.
	 */
	public static String getStringPref(Context ctx, String key, String def) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, def);
	}

	public static void setStringPref(Context ctx, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).commit();
	}
}
