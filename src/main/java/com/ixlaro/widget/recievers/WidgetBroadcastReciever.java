/*
 * Redraws information widgets when the custom WIDGET_UPDATE action or screen-off arrives. An int
 * extra "widget_id" selects one widget; without it, every WidgetProvider instance is refreshed
 * through WidgetRemoteViewController. Other actions cause no update.
 */
package com.ixlaro.widget.recievers;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixlaro.widget.core.WidgetRemoteViewController;
import com.ixlaro.widget.providers.WidgetProvider;

/**
 * BroadcastReceiver that updates widgets on the widget update action or when the screen turns off.
 */
public class WidgetBroadcastReciever extends BroadcastReceiver {

    /*
     * (non-Javadoc)
     *
     * @see
     * android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.ixlaro.mydrive_ext.WIDGET_UPDATE")
                | intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){

            // -1 marks a missing extra. A screen-off broadcast carries none, so it updates all
            // widgets, while the custom action with widget_id=12 updates only widget 12.
            int widget_id = intent.getIntExtra("widget_id", -1);

            Log.d("onReceive", String.format("widget id=%d", widget_id));

            if (widget_id != -1) {
                WidgetRemoteViewController.updateWidget(context, widget_id);
            } else {
                // Only WidgetProvider instances are looked up, so this receiver never refreshes
                // SmallWidgetProvider widgets.
                ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);
                if (appWidgetIds.length != 0) {
                    for (int i = 0; i < appWidgetIds.length; i++) {

                        Log.d("WidgetUpdateService", "widgetsUpdate()");
                        WidgetRemoteViewController.updateWidget(context, appWidgetIds[i]);
                    }
                }
            }

            Log.d("onReceive", String.format("widget update by %s intent", intent.getAction()));
            }
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
        }
    }
}
