package com.ixlaro.widget.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Integer values live in a preferences file named by their own key. Per-widget strings live in a
 * file named preferenceName under the key preferenceName + widget id.
 */
public abstract class PrefsStore {
	
	public static boolean logEnabled = true;

	static Integer readInt(Context context, String key)
	{
		SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		// Returns -1 when the key has never been saved.
		Integer pref = prefs.getInt(key, -1);
		if (logEnabled) Log.d("loadIntPref", String.format("key=%s | value=%s", key, pref));
		return pref;
	}
	
	static String getStringById(Context context, int appWidgetId, String preferenceName)
	{
		SharedPreferences prefs = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		// Widget 12 under "mountPoint" reads the key "mountPoint12".
		String pref = prefs.getString(preferenceName + Integer.toString(appWidgetId), null);
		// A missing value comes back as "?", and callers test for that string.
		return pref == null ? "?" : pref; 
	}

	/**
	 * Generic method for save value in shared preferences
	 * @param context
	 * @param appWidgetId the id of the widget
	 * @param preferenceName preference group name
	 * @param value value
	 */
	public static void saveStringById(Context context, int appWidgetId, String preferenceName, String value) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit();
		prefs.putString(preferenceName + Integer.toString(appWidgetId), value);
		// commit writes before returning, so a read made right after sees the value.
		prefs.commit();
	}

	public static void saveInt(Context context, String key, Integer value) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
		prefs.putInt(key, value);
		prefs.commit();
	}

	/**
	 * Generic method for delete an especific value from shared preferences
	 * @param context
	 * @param appWidgetId the id of the widget
	 * @param preferenceName preference group name
	 */
	static void removeStringById(Context context, int appWidgetId, String preferenceName) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit();
		prefs.remove(preferenceName + Integer.toString(appWidgetId));
		prefs.commit();
	}

}
