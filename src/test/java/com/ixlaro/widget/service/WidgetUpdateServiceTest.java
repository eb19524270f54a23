package com.ixlaro.widget.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetUpdateServiceTest {

    private static Drawable image(ShadowAppWidgetManager widgets, int id) {
        return ((ImageView) widgets.getViewFor(id).findViewById(R.id.ib_main)).getDrawable();
    }

    @Test
    public void screenOffAfterStartRedrawsBothProvidersWidgets() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int[] ids = {widgets.createWidget(WidgetProvider.class, R.layout.widget_layout),
                widgets.createWidget(SmallWidgetProvider.class, R.layout.widget_layout)};
        // The flag is static, so it is cleared first so the later assertTrue can only come from
        // this start.
        WidgetUpdateService.running = false;

        // The first queued start intent comes from placing the first widget. It is delivered with
        // start id 1.
        ServiceController<WidgetUpdateService> service = Robolectric.buildService(WidgetUpdateService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(WidgetUpdateService.running);

        Drawable[] before = {image(widgets, ids[0]), image(widgets, ids[1])};
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling delivers the broadcast to its receivers on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before[0], image(widgets, ids[0]));
        // The small widget must change too. An update without a widget id redraws only
        // WidgetProvider's widgets, while ScreenOffReceiver refreshes both providers.
        assertNotSame(before[1], image(widgets, ids[1]));

        // destroy runs onDestroy, which must set running back to false.
        service.destroy();
        assertFalse(WidgetUpdateService.running);
    }
}
