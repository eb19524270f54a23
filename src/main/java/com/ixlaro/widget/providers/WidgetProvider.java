/*
 * Runs the information widget with the same flow as SmallWidgetProvider, but looks up ids for
 * WidgetProvider.class instead. Every broadcast first reaches the lifecycle callbacks through
 * super.onReceive, then each placed information widget is redrawn by WidgetRemoteViewController.
 * onUpdate starts WidgetUpdateService, and onDeleted removes each deleted widget's mount point
 * from MountPointPrefs.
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
 * The information widget's provider.
 */
public class WidgetProvider extends AppWidgetProvider {
	private boolean debug = false; // in production must be false
	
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
		for (int i=0; i<appWidgetIds.length; i++) {
			// The mount points are removed before super.onDeleted runs, one call per deleted id.
			MountPointPrefs.deleteWidgetMountPoint(context, appWidgetIds[i]);
		}
		
		if (debug) Log.d("WidgetProvider", "onDeleted()");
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
		if (debug) Log.d("WidgetProvider", "onDisabled");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.appwidget.AppWidgetProvider#onEnabled(android.content.Context)
	 */
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		if (debug) Log.d("WidgetProvider->onEnabled", "fires");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		// This component names only this class, so small widgets are not part of this lookup;
		// SmallWidgetProvider does its own.
		ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);
		if (appWidgetIds.length != 0) {
			for (int i = 0; i < appWidgetIds.length; i++) {
				if (debug) Log.d("WidgetUpdateService", "widgetsUpdate()");
				// Every instance is redrawn on any broadcast this provider receives, including
				// ones super.onReceive already dispatched.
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
		if (debug) Log.d("WidgetProvider", "onUpdate");
		// A new intent is built on every onUpdate; the service registers its screen-off receiver
		// in onStartCommand.
		serviceIntent = new Intent(context, WidgetUpdateService.class);
		context.startService(serviceIntent);
	}
}
