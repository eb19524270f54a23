/*
 * Refreshes the widgets of both providers each time a broadcast reaches it, by calling back into
 * the WidgetUpdateService it was built with. It keeps no state of its own beyond that service
 * reference.
 */
package com.ixlaro.widget.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixlaro.widget.providers.SmallWidgetProvider;
import com.ixlaro.widget.providers.WidgetProvider;

/**
 * Kept package-private because it calls the service's package-private updateWidgets and reads its
 * debug flag.
 */
class ScreenOffReceiver extends BroadcastReceiver{
/**
 * Set once by the constructor. onReceive reads the service's debug flag and calls its
 * updateWidgets, so the service must outlive every broadcast this receiver gets.
 */
final WidgetUpdateService service;

    ScreenOffReceiver(WidgetUpdateService myService) {
        super();
        service = myService;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        if (service.debug) Log.d("WidgetUpdateService", "Screen on");

        ComponentName name = new ComponentName(c, WidgetProvider.class);
        ComponentName name2 = new ComponentName(c, SmallWidgetProvider.class);
        // Both providers are refreshed on every broadcast. A provider with no placed widgets only
        // logs.
        service.updateWidgets(name);
        service.updateWidgets(name2);
    }
}
