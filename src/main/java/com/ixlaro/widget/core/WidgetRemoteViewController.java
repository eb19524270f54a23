/*
 * Renders a widget's storage usage as a pie chart bitmap and pushes it to the home screen.
 * updateWidget creates a chart with fixed styling and fills it from the stored mount point. It
 * then takes the chart's cached bitmap, sets it on the widget layout's image and sends it to
 * AppWidgetManager.
 */
package com.ixlaro.widget.core;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.widget.RemoteViews;

import com.ixlaro.widget.R;
import com.ixlaro.widget.chart.PieChartView;
import com.ixlaro.widget.model.StorageVolume;

public class WidgetRemoteViewController {

	public static boolean logEnabled = false;

	public static PieChartView createPieChartView(Context context, int appWidgetId) {
		PieChartView pieChartMount = new PieChartView(context);
		pieChartMount.initPaints();
		pieChartMount.setPieColor1(0xFFFBFCFD);
		pieChartMount.setPieColor2(0xFFFF8800);
		pieChartMount.setStrokeColor(Color.WHITE);
		pieChartMount.setStrokeWidth(1);
		pieChartMount.setInnerRadius(37);
		pieChartMount.setOuterRadius(84);
		return pieChartMount;
	}

	public static void populateWidgetView(Context context, PieChartView pieChartMount, int appWidgetId) {
		final String mountPoint = MountPointPrefs.getWidgetMountPoint(context, appWidgetId);
		// The color key is built the same way ConfigActivity saved it; with no saved color the
		// value is -1.
		int color = MountPointPrefs.getMountPointColor(context, "mountPoint" + mountPoint);

		// "?" is what MountPointPrefs returns when no mount point is stored; the chart then shows
		// "?" in every text field and zero progress.
		if (!mountPoint.equals("?")) {
			StorageVolume volume = new StorageVolume(mountPoint);
			volume.setContext(context);

			pieChartMount.setText(volume.getPath());
			pieChartMount.setText1(volume.getFormattedUsedSpace());
			pieChartMount.setText2(volume.getFormattedFreeSpace());
			try {
				pieChartMount.setProgress(volume.getUsedPercent());
			} catch (IllegalArgumentException ignore) {
				// keep the current progress
			}
			pieChartMount.setPieColor2(color);
		} else {
			pieChartMount.setText("?");
			pieChartMount.setText1("?");
			pieChartMount.setText2("?");
			pieChartMount.setProgress(0);
		}
		// Colors are applied again after both branches, so the placeholder chart also gets the
		// mount point's color.
		pieChartMount.setPieColor1(0xFFFBFCFD);
		pieChartMount.setPieColor2(color);
		pieChartMount.setStrokeColor(Color.WHITE);
	}
	
	public static void updateWidget(Context context, int appWidgetId)
	{
		if (logEnabled)
			Log.d("WidgetRemoteViewController", "updateWidgetRemoteView");
		
		PieChartView pieChartMount = createPieChartView(context, appWidgetId);
		populateWidgetView(context, pieChartMount, appWidgetId);
		Bitmap bitmap = pieChartMount.getBitmapCache();
		
		// Reference to the Remote View
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

		if (logEnabled)
			Log.d("updateWidgetRemoteView", context.getPackageName());
			
		rv.setImageViewBitmap(R.id.ib_main, bitmap);
	
		if (logEnabled)
			Log.d("updateWidgetRemoteView", String.format("update id=%d", appWidgetId));
		
		AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, rv);
		// The bitmap is recycled only after updateAppWidget has been handed the views that hold
		// it.
		bitmap.recycle();
	}
	
}
