/*
 * Builds a list of storage volumes, with no two sharing a mount path, from several sources in a
 * fixed order. The sources are the primary external storage when mounted, then four known mount
 * points that can be listed, then dev_mount entries in three fstab files. getVolumes clears and
 * refills one shared list on each call, so any reference returned earlier sees the new contents.
 * Set the context before calling getVolumes, because each volume is given it for size formatting.
 */
package com.ixlaro.widget.model;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class StorageScanner {
    private Context context = null;
    /**
     * Created by getVolumes on its first call; the private helpers all read it, so they rely on
     * getVolumes having set it up first.
     */
    private ArrayList<StorageVolume> volumes;
    private StorageVolume internalStorage;
    private boolean first = true;

    public void setContext(Context context) {
        this.context = context;
    }

   /**
    * Adds the volume from each dev_mount line to the shared list and returns that same list; a
    * missing or unopenable file leaves the list unchanged.
    */
   private ArrayList<StorageVolume> readFstab(File fstab) {
        if (fstab.exists()) {
            try {
                FileInputStream is = new FileInputStream(fstab);
                InputStreamReader ir = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(ir);
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    if (!line.startsWith("dev_mount"))
                        continue;
                    String args[] = null;
                    // A line with any tab is split on tabs only, otherwise on single spaces, so
                    // runs of spaces yield empty fields that still count as positions.
                    if (line.contains("\t"))
                        args = line.split("\t");
                    else
                        args = line.split(" ");
                    // Fields are read by position: 1 becomes the name, 2 the mount path used for
                    // the duplicate check, and 3 and 4 the options and dump flags, so each line
                    // needs at least five fields.
                    if (!containsVolume(args[2])) {
                        StorageVolume v = new StorageVolume(args[1], args[2], args[3], args[4]);
                        v.setContext(context);
                        addVolume(v);
                    }
                }
                br.close();

            } catch (FileNotFoundException ex) {
                // Unreadable file: keep the volumes found so far
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return volumes;
    }

    /**
     * Adds the volume only when no entry has the same path, so the first source wins:
     * /storage/sdcard1 found by the probes keeps the name sdcard1 even if an fstab file lists it
     * again.
     */
    private void addVolume(StorageVolume storageVolume) {
        boolean ifexist=false;
        for (StorageVolume v : volumes){
        	if(v.getPath().equals(storageVolume.getPath())){
        		ifexist=true;
        		break;
        	}
        }
        if(!isListed(storageVolume)&&!ifexist)
        	volumes.add(storageVolume);
    }
    private void addVolumes(ArrayList<StorageVolume> newVolumes) {
        for (int i=0; i<newVolumes.size(); i++) {
            StorageVolume v = newVolumes.get(i);
            addVolume(v);
        }
    }
    private boolean containsVolume(String path) {
        for (int i=0; i<volumes.size(); i++) {
            StorageVolume volume = volumes.get(i);
            if (volume.getPath().equals(path)) {
                return true;
            }
        }
        return false;
    }

    private boolean isListed(StorageVolume v) {
        for (int i=0; i<volumes.size(); i++) {
            StorageVolume volume = volumes.get(i);
            if (volume.getPath().equals(v.getPath())) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<StorageVolume> getVolumes() {
        if (volumes == null) {
            volumes = new ArrayList<StorageVolume>();
        }else{
        	volumes.clear();
        }
        
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The check compares paths, so this entry blocks any later probe or fstab line with
            // the same absolute path.
            internalStorage = new StorageVolume("Internel storage", Environment.getExternalStorageDirectory().getAbsolutePath(), null, null);
            internalStorage.setContext(context);
            addVolume(internalStorage);
        }

        // Each fixed path is added only if File.list succeeds on it, which requires a directory
        // that can be read.
        StorageVolume v2 = new StorageVolume("sdcard1", "/storage/sdcard1", "", "");
        v2.setContext(context);
        if (v2.isAccessible()) {
            addVolume(v2);
        }
		
        StorageVolume v3 = new StorageVolume("sdcard1", "/storage/sdcard2", "", "");
        v3.setContext(context);
        if (v3.isAccessible()) {
            addVolume(v3);
        }
        
        StorageVolume v4 = new StorageVolume("sdcard1", "/storage/ext_sd", "", "");
        v4.setContext(context);
        if (v4.isAccessible()) {
            addVolume(v4);
        }
        StorageVolume v5 = new StorageVolume("SD card", "/storage/extSdCard", "", "");
        v5.setContext(context);
        if (v5.isAccessible()) {
            addVolume(v5);
        }

        // readFstab has already added its entries and returns the shared list itself, so
        // addVolumes walks entries that are already present and addVolume skips each one.
        addVolumes(readFstab(new File("/system/etc/vold.fstab")));
        addVolumes(readFstab(new File("/system/etc/internal_sd.fstab")));
        addVolumes(readFstab(new File("/system/etc/external_sd.fstab")));

        return volumes;
    }
}
