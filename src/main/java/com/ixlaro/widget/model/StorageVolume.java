/*
 * Describes one storage location by its path and reports its total, free and used space, usage
 * percentage and accessibility. Each size getter builds a fresh StatFs on the path, so values are
 * read from the file system at call time, and one getUsedPercent call queries it several times. If
 * StatFs rejects the path, that size reads as 0 bytes.
 */
package com.ixlaro.widget.model;

import android.content.Context;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;

import com.ixlaro.widget.storage.base.VolumeBase;

import java.io.File;

public class StorageVolume extends VolumeBase {
	private boolean available = true;
	private String name;
	private String path;
	private String options;
	private String dumpFlags;
	private Context context;

	public StorageVolume(String path) {
		this(null, path, null, null);
	}

	public StorageVolume(String name, String path, String options,
			String dumpFlags) {
		this.name = name;
		this.path = path;
		this.options = options;
		this.dumpFlags = dumpFlags;
	}

	public long getTotalBytes() {
		long bytes = 0L;
		try {
			StatFs stat = new StatFs(path);
			// Casting to long before multiplying keeps large volumes from overflowing int:
			// 8,000,000 blocks of 4096 bytes is 32,768,000,000 bytes.
			bytes = ((long) stat.getBlockCount() * stat.getBlockSize());

		} catch (IllegalArgumentException e2) {
		}
		return bytes;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public long getFreeBytes() {
		long bytes = 0L;
		try {
			StatFs stat = new StatFs(path);
			bytes = ((long) stat.getFreeBlocks() * stat.getBlockSize());
		} catch (IllegalArgumentException e2) {
		}
		return bytes;
	}

	public String getFormattedFreeSpace() {
		// Formatting uses the context given to setContext; an inaccessible path shows "?" instead
		// of a size.
		return isAccessible() ? Formatter.formatFileSize(context,
				getFreeBytes()) : "?";	
	}

	public long getUsedBytes() {
		return getTotalBytes() - getFreeBytes();
	}

	public String getFormattedUsedSpace() {
		return isAccessible() ? Formatter.formatFileSize(context,
				getUsedBytes()) : "?";
	}

	public String getPath() {
		return path;
	}

	public float getUsedPercent() {
		float percent;

		// A total of 0 gives 0 percent; otherwise, for example, 3 GB used of 12 GB gives 25.
		if (getTotalBytes() == 0) {
			percent = 0.0f;
			Log.d("getDrivePercent", "Total space is 0"); // avoids a division
															// by zero
		} else {
			percent = 100.0f * ((float) getUsedBytes() / getTotalBytes());
		}

		return percent;
	}

	public boolean isAccessible() {
			// /data counts as accessible without being listed; any other path must be a directory
			// that File.list can read.
			return path.equals("/data") || new File(path).list() != null;
	}
	
	
}
