/*
 * Checks WidgetRemoteViewController's two paths for one widget id. updateWidget pushes fresh
 * remote views to the placed widget. createPieChartView with populateWidgetView renders the chart
 * from the widget's stored mount point. Pixels are read at fixed points on the ring to tell the
 * progress sector from the base ring.
 */
package com.ixlaro.widget.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.ixlaro.widget.R;
import com.ixlaro.widget.chart.PieChartView;
import com.ixlaro.widget.providers.WidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetRemoteViewControllerTest {
    /**
     * The ring's base colour. A pixel outside the progress sector, or on a ring with no progress,
     * reads this value.
     */
    private static final int RING_BASE = 0xFFFBFCFD;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /** Draws the widget, checks that its ib_main was handed an image, and returns the chart's pixels. */
    private Bitmap drawWidget(int id) {
        ImageView image = widgets.getViewFor(id).findViewById(R.id.ib_main);
        Drawable placed = image.getDrawable();
        WidgetRemoteViewController.updateWidget(app, id);
        // A new drawable in ib_main shows that updateWidget applied remote views to this widget.
        assertNotSame(placed, image.getDrawable());
        PieChartView chart = WidgetRemoteViewController.createPieChartView(app, id);
        WidgetRemoteViewController.populateWidgetView(app, chart, id);
        return chart.getBitmapCache();
    }

    @Test
    public void configuredWidgetShowsItsVolumeUsage() {
        String volume = Environment.getExternalStorageDirectory().getAbsolutePath();
        // 1000 blocks with 250 free gives 75 % used for the stored volume.
        ShadowStatFs.registerStats(volume, 1000, 250, 250);
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        MountPointPrefs.setWidgetMountPoint(app, id, volume);

        Bitmap chart = drawWidget(id);
        // 75 % used: the bottom of the ring is in the progress sector, the upper right is not. A volume
        // that was never given a colour reads -1, so its sector is drawn opaque white.
        assertEquals(0xFFFFFFFF, chart.getPixel(161, 224));
        // The upper right lies outside the 75 % sector, so it keeps the base colour.
        assertEquals(RING_BASE, chart.getPixel(219, 84));
    }

    @Test
    public void widgetNeverConfiguredShowsQuestionMarksAndNoProgress() {
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);

        Bitmap chart = drawWidget(id);
        assertEquals("?", MountPointPrefs.getWidgetMountPoint(app, id));
        // With no stored volume there is no progress, so even the bottom of the ring keeps the
        // base colour.
        assertEquals(RING_BASE, chart.getPixel(161, 224));
    }
}
