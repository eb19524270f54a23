/*
 * Drives the small home-screen widget. Each broadcast it gets first goes through
 * AppWidgetProvider's dispatch to the lifecycle callbacks. It then redraws every placed instance
 * of this provider through WidgetRemoteViewController. onUpdate starts WidgetUpdateService, and
 * onDeleted clears the stored mount point of each removed widget through MountPointPrefs.
 */
package com.ixlaro.widget.providers;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixlaro.widget.core.MountPointPrefs;
import com.ixlaro.widget.core.WidgetRemoteViewController;
import com.ixlaro.widget.service.WidgetUpdateService;

/**
 * The small widget's provider.
 */
public class SmallWidgetProvider extends AppWidgetProvider {
    private boolean debug = false; // in production must be false
    /**
     * Holds the intent built in the latest onUpdate call; it is rebuilt on each call and read
     * nowhere else in this class.
     */
    private Intent serviceIntent;

    /*
     * (non-Javadoc)
     *
     * @see
     * android.appwidget.AppWidgetProvider#onDeleted(android.content.Context,
     * int[])
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // One deleteWidgetMountPoint call per removed id, so ids {5, 7} give two calls and an
        // empty array gives none.
        for (int i = 0; i < appWidgetIds.length; i++) {
            MountPointPrefs.deleteWidgetMountPoint(context, appWidgetIds[i]);
        }
        if (debug) {
            Log.d("WidgetProvider", "onDeleted()");
        }
        super.onDeleted(context, appWidgetIds);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.appwidget.AppWidgetProvider#onDisabled(android.content.Context)
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        if (debug) {
            Log.d("WidgetProvider", "onDisabled");
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.appwidget.AppWidgetProvider#onEnabled(android.content.Context)
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        if (debug) {
            Log.d("WidgetProvider->onEnabled", "fires");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive runs first, so the matching callback (onUpdate, onDeleted and so on)
        // fires before the redraw below.
        super.onReceive(context, intent);

        ComponentName thisWidget = new ComponentName(context,
                SmallWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Asks the manager for every id bound to this provider class, so the redraw covers all
        // placed small widgets, not only the ones named in the intent; with none placed the loop
        // is skipped.
        int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);
        if (appWidgetIds.length != 0) {
            for (int i = 0; i < appWidgetIds.length; i++) {

                if (debug) Log.d("WidgetUpdateService", "widgetsUpdate()");

				WidgetRemoteViewController.updateWidget(context, appWidgetIds[i]);
			}
		}
	}

    /*
     * (non-Javadoc)
     *
     * @see
     * android.appwidget.AppWidgetProvider#onUpdate(android.content.Context,
     * android.appwidget.AppWidgetManager, int[])
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // Widgets are refreshed by the update service
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        if (debug) {
            Log.d("WidgetProvider", "onUpdate");
        }
        // Starting a service that is already running makes no second instance; Android delivers
        // another onStartCommand to the existing one.
        serviceIntent = new Intent(context, WidgetUpdateService.class);
        context.startService(serviceIntent);
    }
}
