/*
 * Checks both widget providers against each other. Placing a widget starts WidgetUpdateService,
 * and a broadcast with any action redraws only the receiving provider's widgets. A delete
 * broadcast removes the stored volume for the named widget.
 */
package com.ixlaro.widget.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixlaro.widget.R;
import com.ixlaro.widget.core.MountPointPrefs;
import com.ixlaro.widget.service.WidgetUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Each case runs for both providers, which the manifest declares alike. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private Drawable image(int id) {
        return ((ImageView) widgets.getViewFor(id).findViewById(R.id.ib_main)).getDrawable();
    }

    private void checkUpdateAndRedraw(Class<? extends AppWidgetProvider> own,
            Class<? extends AppWidgetProvider> other) throws Exception {
        // The other provider's widget is placed first and its service start cleared. The next
        // started service then belongs to the own provider's widget.
        int otherId = widgets.createWidget(other, R.layout.widget_layout);
        shadowOf(app).clearStartedServices();
        int ownId = widgets.createWidget(own, R.layout.widget_layout);
        assertEquals(WidgetUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Drawable ownImage = image(ownId);
        Drawable otherImage = image(otherId);
        // A fresh provider instance with an unrelated action still redraws, so the redraw does not
        // depend on the action.
        own.newInstance().onReceive(app, new Intent("any.action"));
        assertNotSame(ownImage, image(ownId));
        // assertSame proves the other provider's widget was not touched.
        assertSame(otherImage, image(otherId));
    }

    @Test
    public void updateStartsTheServiceAndAnyBroadcastRedrawsOnlyOwnWidgets() throws Exception {
        checkUpdateAndRedraw(WidgetProvider.class, SmallWidgetProvider.class);
        checkUpdateAndRedraw(SmallWidgetProvider.class, WidgetProvider.class);
    }

    @Test
    public void deletingAWidgetDropsItsStoredVolume() throws Exception {
        // The raw Class array is accepted through an unchecked conversion. It lets one loop cover
        // both providers.
        for (Class<? extends AppWidgetProvider> provider : new Class[] {WidgetProvider.class, SmallWidgetProvider.class}) {
            int id = widgets.createWidget(provider, R.layout.widget_layout);
            MountPointPrefs.setWidgetMountPoint(app, id, "/sdcard");

            // AppWidgetProvider turns a delete action with a single widget id into an onDeleted
            // call for that id.
            provider.newInstance().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
            // "?" is what the prefs return for a widget with no stored volume.
            assertEquals("?", MountPointPrefs.getWidgetMountPoint(app, id));
        }
    }
}
