/*
 * Static helpers over one private SharedPreferences file named PREFS_NAME. Each call opens the
 * preferences and writes through commit, which is synchronous. Missing keys read as 0 for ints,
 * null for strings and true for booleans. GetWBList keeps its cached id range here under
 * T_trends_begin and T_trends_end, alongside the token and ExpiresIn pair.
 */
package az.studio.gkztc.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
	public static final String PREFS_NAME = "az.studio.gkztc";

	public static void saveSettingInt(Context mContext, String key, int values) {
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor settingEdit = settings.edit();
		settingEdit.putInt(key, values).commit();
	}

	public static int readSettingInt(Context mContext, String key) {
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// An unset key and a stored 0 both read as 0.
		return settings.getInt(key, 0);
	}

	public static void saveSetting(Context mContext, String key, String values) {
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor settingEdit = settings.edit();
		settingEdit.putString(key, values).commit();
	}

	public static String readSetting(Context mContext, String key) {
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Returns null when the key is absent; GetWBList relies on this null to detect a missing
		// range.
		return settings.getString(key, null);
	}

	public static void saveBooleanSetting(Context mContext, String key,
			boolean value) {
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor settingEdit = settings.edit();
		settingEdit.putBoolean(key, value).commit();
	}

	public static boolean readBooleanSetting(Context mContext, String key) {
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Unset flags read as true.
		return settings.getBoolean(key, true);
	}

	/**
	 * Both values are written in a single commit.
	 */
	public static void savePref(Context mContext, String token, String mExpiresIn) {

		SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("token", token);
		editor.putString("ExpiresIn", mExpiresIn);
		editor.commit();
	}

	/**
	 * Returns a two-element array of token then ExpiresIn, with null for any value not stored.
	 */
	public static String[] loadPref(Context mContext) {
		String[] ret = new String[2];
		SharedPreferences pre = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		ret[0] = pre.getString("token", null);
		ret[1] = pre.getString("ExpiresIn", null);
		return ret;
	}

	/**
	 * Clears every key in the file, including T_trends_begin and T_trends_end, not only the token.
	 */
	public static void delPref(Context mContext) {

		SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();

	}

}
