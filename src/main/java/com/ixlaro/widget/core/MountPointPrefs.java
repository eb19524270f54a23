/*
 * Stores per-widget mount points and per-volume colors through PrefsStore. Mount points live in
 * the "mountPoint" preference file under "mountPoint" plus the widget id, and reading a missing
 * one gives "?".
 */
package com.ixlaro.widget.core;

import android.content.Context;
import android.util.Log;

/**
 * Class works with shared preferences.
 */
public class MountPointPrefs extends PrefsStore {
	
	private static boolean debugLog = true;
	
	public static String getWidgetMountPoint(Context context, int appWidgetId) {
		if (debugLog) Log.d("getWidgetMountPoint.loadWidgetPref", String.format("Id: %d", appWidgetId));
		return getStringById(context, appWidgetId, "mountPoint");
	}

	public static void saveMountPointColor(Context context, String mountPoint, int color)
	{
		// The key is not rewritten here, so callers must pass it with '/' already replaced;
		// getMountPointColor does that replacement itself. A color that was never saved reads as
		// -1.
		saveInt(context, "mountPoint" + mountPoint, color);
	}

	public static int getMountPointColor(Context context, String mountPoint)
	{
		if (debugLog) Log.d("getMountPointColor", mountPoint);
		return readInt(context,"mountPoint" + mountPoint.replace('/', '_'));
	}
	
	public static void deleteWidgetMountPoint(Context context, int appWidgetId) {
		removeStringById(context, appWidgetId, "mountPoint");
		if (debugLog) Log.d("deleteWidgetMountPoint.deleteWidgetPref", String.format("Id: %d", appWidgetId));
	}

	public static void setWidgetMountPoint(Context context, int appWidgetId, String value) {
		saveStringById(context, appWidgetId, "mountPoint", value);
		if (debugLog) Log.d("setWidgetMountPoint.saveWidgetPref", String.format("Id: %d; Value: %s",appWidgetId, value));
	}

	/**
	 * Fifteen entries, five colors repeated three times, indexed by the volume's position in the
	 * dialog.
	 */
	public static final int[] colors = {0xFF669900,0xFFFF8800,0xFF0099CC,0xFF9933CC,0xFFCC0000,   0xFF669900,0xFFFF8800,0xFF0099CC,0xFF9933CC,0xFFCC0000,   0xFF669900,0xFFFF8800,0xFF0099CC,0xFF9933CC,0xFFCC0000};
}
