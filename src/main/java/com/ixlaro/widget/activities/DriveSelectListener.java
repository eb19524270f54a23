/*
 * Handles a tap in the drive dialog. Slot 0 opens a market details link and leaves the result
 * cancelled. Any other slot saves that path as the widget's mount point, redraws the widget at
 * once, starts the update service if its running flag is false, and sets RESULT_OK with the widget
 * id. The activity finishes in both cases.
 */
package com.ixlaro.widget.activities;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ixlaro.widget.core.MountPointPrefs;
import com.ixlaro.widget.core.WidgetRemoteViewController;
import com.ixlaro.widget.service.WidgetUpdateService;

class DriveSelectListener implements DialogInterface.OnClickListener {
	final ConfigActivity activity;
	/**
	 * The same array the dialog shows, so a clicked index maps straight to a path.
	 */
	private final String items[];

	DriveSelectListener(ConfigActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		if (item != 0) {

			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.appWidgetId);

			// The mount point must be saved before updateWidget, which reads it back to draw the
			// chart.
			MountPointPrefs.setWidgetMountPoint(activity.getApplicationContext(), activity.appWidgetId, items[item]);

			if (ConfigActivity.logEnabled)
				Log.d("items[item]", items[item]);
			
			WidgetRemoteViewController.updateWidget(activity.getApplicationContext(), activity.appWidgetId);

			Intent serviceIntent = new Intent(activity.getApplicationContext(), WidgetUpdateService.class);

			if (ConfigActivity.logEnabled)
				Log.d("ConfigActivity", Boolean.toString(WidgetUpdateService.running));

			if (!WidgetUpdateService.running)
			{
				if (ConfigActivity.logEnabled)
					Log.d("showSelectDriveDialog", "Service Started");
				activity.startService(serviceIntent);
			}

			// Finalmente, retorna para o sistema com a informação sobre a criação do Widget
			activity.setResult(Activity.RESULT_OK, resultValue);

		} else {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("market://details?id=com.example.drive_extension"));
			activity.startActivity(i);
		}
		activity.finish();
	}
}
