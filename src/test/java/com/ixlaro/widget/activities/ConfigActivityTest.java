/*
 * Exercises ConfigActivity's volume list against one widget placed on the shadow AppWidgetManager.
 * Each test opens the activity for that widget, checks that entry 1 is the primary storage path,
 * and clicks an entry. Entry 1 binds the volume, redraws the widget and starts the service. Entry
 * 0 opens a store page and cancels without storing anything. The last test renders the chart
 * natively to compare the stored colour with the pixel the widget draws.
 */
package com.ixlaro.widget.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.ixlaro.widget.R;
import com.ixlaro.widget.chart.PieChartView;
import com.ixlaro.widget.core.MountPointPrefs;
import com.ixlaro.widget.core.WidgetRemoteViewController;
import com.ixlaro.widget.providers.WidgetProvider;
import com.ixlaro.widget.service.WidgetUpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;
    private int id;
    private String volume;

    @Before
    public void placeWidget() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        volume = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The flag is static, so it is cleared here and every case starts with the service marked
        // as stopped.
        WidgetUpdateService.running = false;
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Placing the widget makes the provider start WidgetUpdateService, as WidgetProviderTest
        // shows.
        id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        // Clearing the placement's start leaves getNextStartedService in the first test with only
        // the start caused by picking a volume.
        shadowOf(app).clearStartedServices();
    }

    private Activity pick(int item) {
        Intent launch = new Intent(app, ConfigActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        Activity activity = Robolectric.buildActivity(ConfigActivity.class, launch).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // This checks the list order every test depends on: the market entry at 0 and the primary
        // storage path at 1.
        assertEquals(volume, dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(item);
        return activity;
    }

    @Test
    public void pickingAVolumeBindsItToThePlacedWidget() {
        ImageView image = widgets.getViewFor(id).findViewById(R.id.ib_main);
        Drawable placed = image.getDrawable();
        Activity activity = pick(1);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals(volume, MountPointPrefs.getWidgetMountPoint(app, id));
        // The ImageView gets a new drawable only when the widget's remote views are applied again,
        // so this proves the pick redrew the placed widget.
        assertNotSame(placed, image.getDrawable());
        // The service start comes from the pick, because the placement's start was cleared in
        // setup.
        assertEquals(WidgetUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void marketEntryOpensTheStoreAndCancels() {
        Activity activity = pick(0);

        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.drive_extension", market.getDataString());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // "?" is what the prefs return for a widget that has no stored volume, so cancelling
        // stored nothing.
        assertEquals("?", MountPointPrefs.getWidgetMountPoint(app, id));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourStoredForTheFirstVolumeIsTheOneTheWidgetDraws() {
        // 1000 blocks with 250 free makes the volume 75 % used.
        ShadowStatFs.registerStats(volume, 1000, 250, 250);
        pick(1);

        // The chart is built and populated for this widget id, so the bitmap cache holds the ring
        // drawn from the volume and colour stored by the pick.
        PieChartView chart = WidgetRemoteViewController.createPieChartView(app, id);
        WidgetRemoteViewController.populateWidgetView(app, chart, id);
        // 75 % used: the ring's bottom lies in the progress sector, drawn in the first volume's colour.
        assertEquals(MountPointPrefs.colors[0], chart.getBitmapCache().getPixel(161, 224));
    }
}
