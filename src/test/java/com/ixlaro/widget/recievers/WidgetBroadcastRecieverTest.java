/*
 * Checks WidgetBroadcastReciever with one widget of each provider placed before every case. An
 * update action naming a widget in "widget_id" redraws only that widget. Without an id it redraws
 * only WidgetProvider's widgets. Screen on changes nothing, and screen off redraws the way an
 * update does.
 */
package com.ixlaro.widget.recievers;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.ixlaro.widget.R;
import com.ixlaro.widget.providers.SmallWidgetProvider;
import com.ixlaro.widget.providers.WidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetBroadcastRecieverTest {
    private static final String UPDATE = "com.ixlaro.mydrive_ext.WIDGET_UPDATE";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private int large;
    private int small;
    private Drawable largeImage;
    private Drawable smallImage;

    @Before
    public void placeWidgets() {
        large = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        small = widgets.createWidget(SmallWidgetProvider.class, R.layout.widget_layout);
        // These drawables are kept so that assertSame and assertNotSame can tell which widgets got
        // new remote views.
        largeImage = image(large);
        smallImage = image(small);
    }

    private Drawable image(int id) {
        return ((ImageView) widgets.getViewFor(id).findViewById(R.id.ib_main)).getDrawable();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcasts are delivered through the main looper, so the receiver runs only during this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateNamingAWidgetRedrawsThatWidgetOnly() {
        send(new Intent(UPDATE).putExtra("widget_id", small));

        assertNotSame(smallImage, image(small));
        assertSame(largeImage, image(large));
    }

    @Test
    public void updateNamingNoWidgetRedrawsTheWidgetProvidersWidgets() {
        send(new Intent(UPDATE));

        assertNotSame(largeImage, image(large));
        // The small widget keeps its image, so an update without an id redraws only
        // WidgetProvider's widgets.
        assertSame(smallImage, image(small));
    }

    @Test
    public void screenOnIsIgnoredAndScreenOffRedrawsLikeAnUpdate() {
        WidgetBroadcastReciever receiver = new WidgetBroadcastReciever();
        // Calling onReceive directly tests the receiver's own action handling, apart from any
        // registration.
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertSame(largeImage, image(large));

        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertNotSame(largeImage, image(large));
    }
}
