/*
 * Runs the whole app once under Robolectric and prints what a user would see instead of asserting.
 * It fakes mounted external storage, places one widget of each provider, and hands every queued
 * start intent to the service. It then walks each widget through ConfigActivity and chooses list
 * item 1. Last, it broadcasts screen off and reports each widget's stored volume and the size of
 * the image it now shows. Configuration comes before the broadcast so that the redraw uses the
 * chosen volumes.
 */
package com.ixlaro.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.ixlaro.widget.activities.ConfigActivity;
import com.ixlaro.widget.core.MountPointPrefs;
import com.ixlaro.widget.providers.SmallWidgetProvider;
import com.ixlaro.widget.providers.WidgetProvider;
import com.ixlaro.widget.service.WidgetUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Arrays;

/**
 * Not a test: runs the app in Robolectric the way a user meets it, with this class playing the
 * launcher and the device. Start it with mvn -q test -Dtest=WidgetHostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetHostExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();

        // The device: external storage mounted, with the real disk's figures in StatFs's 4096-byte blocks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File storage = Environment.getExternalStorageDirectory();
        // Integer division drops any partial block. For example, 10,000 bytes free gives 2 blocks.
        // The cast to int fits registerStats, which takes int block counts.
        int freeBlocks = (int) (storage.getFreeSpace() / 4096);
        // The same count is passed as both free and available blocks, so the app sees no
        // difference between the two.
        ShadowStatFs.registerStats(storage, (int) (storage.getTotalSpace() / 4096), freeBlocks, freeBlocks);

        // The launcher places one widget of each provider; Android starts the service their onUpdate asked for.
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app));
        int[] ids = {launcher.createWidget(WidgetProvider.class, R.layout.widget_layout),
                launcher.createWidget(SmallWidgetProvider.class, R.layout.widget_layout)};
        // create() runs onCreate once. The start intents the providers queued while the widgets
        // were placed are delivered afterwards.
        ServiceController<WidgetUpdateService> service = Robolectric.buildService(WidgetUpdateService.class).create();
        // getNextStartedService returns null once the queue is empty. Each queued intent, one per
        // placed widget, gets its own startCommand call.
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            service.withIntent(start).startCommand(0, 0);
        }

        // The launcher opens each widget's configuration; the user picks the first volume.
        for (int id : ids) {
            Intent configure = new Intent(app, ConfigActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class, configure).setup().get();
            // The latest dialog is the one ConfigActivity showed during setup(), so it belongs to
            // the widget id in the current intent.
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("widget " + id + " dialog: " + shadowOf(dialog).getTitle()
                    + " " + Arrays.toString(shadowOf(dialog).getItems()));
            // Item 0 is the store entry and item 1 the primary storage path, as ConfigActivityTest
            // checks.
            shadowOf(dialog).clickOnItem(1);
            boolean ok = shadowOf(activity).getResultCode() == Activity.RESULT_OK;
            System.out.println("widget " + id + " result: " + (ok ? "RESULT_OK" : "RESULT_CANCELED"));
        }

        // The system turns the screen off.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Delivery of the broadcast waits on the main looper, so the widgets are redrawn only
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        for (int id : ids) {
            ImageView image = launcher.getViewFor(id).findViewById(R.id.ib_main);
            BitmapDrawable drawn = (BitmapDrawable) image.getDrawable();
            // The mount point prints "?" for a widget whose configuration stored no volume.
            System.out.println("widget " + id + " shows " + MountPointPrefs.getWidgetMountPoint(app, id)
                    + ", image " + drawn.getBitmap().getWidth() + "x" + drawn.getBitmap().getHeight());
        }
    }
}
