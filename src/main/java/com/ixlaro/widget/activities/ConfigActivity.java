/*
 * Configuration screen shown when a widget is added: it lists the mounted storage volumes in a
 * dialog, records a color for each, and hands the user's pick to DriveSelectListener. The result
 * is preset to cancelled, so the host treats the configuration as cancelled unless the listener
 * later sets RESULT_OK.
 */
package com.ixlaro.widget.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.ixlaro.widget.R;
import com.ixlaro.widget.core.MountPointPrefs;
import com.ixlaro.widget.model.StorageScanner;
import com.ixlaro.widget.model.StorageVolume;

import java.util.ArrayList;

public class ConfigActivity extends Activity {
    
	public static boolean logEnabled = true;
	
	/**
	 * Stays 0 when the intent has no extras, and becomes INVALID_APPWIDGET_ID when the extras lack
	 * the id.
	 */
	int appWidgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ConfigActivity", "onCreate()");

		//Seta o resultado para CANCELED
		setResult(RESULT_CANCELED);

		// Recupera o ID do widget que esta sendo configurado
		Bundle extras = getIntent().getExtras(); 
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

        showSelectDriveDialog(getApplicationContext());
    }

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("ConfigActivity", "onStop()");
	}

    /**
     * Dialog to allow select a partition to work into a widget
     *  
     * @param context
     */

    private void showSelectDriveDialog(final Context context) {

    	if(logEnabled) Log.d("ConfigActivity", "showSelectDriveDialog()");

        StorageScanner scanner = new StorageScanner();
        scanner.setContext(context);
        ArrayList<StorageVolume> storageVolumes = scanner.getVolumes();

        // Slot 0 is the market entry, and volume i goes to slot i + 1.
        final String items[] = new String[storageVolumes.size() + 1];
        items[0] = context.getString(R.string.add_from_market);

        for (int i = 0; i < storageVolumes.size(); i++)
        {
        	items[i+1] = storageVolumes.get(i).getPath();
        	// Each volume's color key is "mountPoint" plus its path with '/' turned into '_'.
        	// MountPointPrefs prepends "mountPoint" again, so /mnt/sdcard is stored under
        	// mountPointmountPoint_mnt_sdcard, the same key getMountPointColor builds when the
        	// widget is drawn. Volume i gets colors[i].
        	MountPointPrefs.saveMountPointColor(getApplicationContext(), "mountPoint" + items[i+1].replace('/', '_'), MountPointPrefs.colors[i]);
        }
        
        // The builder takes the activity rather than the application context, because dialogs need
        // an activity window.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(context.getString(R.string.select_drive_mount));
        builder.setItems(items, new DriveSelectListener(this, items));

        AlertDialog selectMountDialog = builder.create();
        selectMountDialog.show();
    }

}
