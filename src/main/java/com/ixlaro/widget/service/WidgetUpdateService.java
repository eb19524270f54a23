package com.ixlaro.widget.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.ixlaro.widget.core.WidgetRemoteViewController;

/**
 * Started from the providers' onUpdate. Screen-off is only delivered to receivers registered at
 * run time, so this service does that registration.
 */
public class WidgetUpdateService extends Service {
    /**
     * Static so it can be read without a service instance. It is set on each start command and
     * cleared in onDestroy.
     */
    public static boolean running = false;
    boolean debug = false;

    /**
     * A single receiver object per service instance, so every start command registers this same
     * object.
     */
    private final BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);

    /***
     * Helper method to update the contents of the widgets that belong to the provided component
     * @param component {@link ComponentName} object that holds widgets information
     */
    final void updateWidgets(ComponentName component) {
        if (debug) Log.d("Service widgetsUpdate()", "fires");
        // The application context, not the service, is used to reach the widget manager and to
        // draw.
        Context c = getApplicationContext();
        AppWidgetManager manager = AppWidgetManager.getInstance(c);
        int[] appWidgetIds = manager.getAppWidgetIds(component);
        if (appWidgetIds.length != 0) {
            for (int i = 0; i < appWidgetIds.length; i++) {

                if (debug) Log.d("WidgetUpdateService", "widgetsUpdate()");

                WidgetRemoteViewController.updateWidget(c, appWidgetIds[i]);
            }
        } else {
            // Reached when no widget of the given component is placed.
            Log.d("onUpdate", "nothing happens with update");
        }
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Return null because we don't need this method in this class
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		if (debug) Log.d("WidgetUpdateService", "onCreate()");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
        unregisterReceiver(screenOffReceiver);
        running = false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        // The filter carries only the screen-off action.
        final IntentFilter filterOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filterOff.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filterOff);
        running = true;
        if (debug) Log.d("WidgetUpdateService", "onStartCommand()");
		// The default result asks the system to recreate the service if it is killed.
		return super.onStartCommand(intent, flags, startId);
	}
}
