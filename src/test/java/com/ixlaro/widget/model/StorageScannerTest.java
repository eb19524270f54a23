/*
 * Checks StorageScanner's volume list. Primary external storage is listed first only when it is
 * mounted read-write. No path appears twice, and repeated scans return the same list instead of
 * growing it.
 */
package com.ixlaro.widget.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageScannerTest {

    private static List<String> paths(ArrayList<StorageVolume> volumes) {
        List<String> paths = new ArrayList<>();
        for (StorageVolume volume : volumes) {
            paths.add(volume.getPath());
        }
        return paths;
    }

    @Test
    public void mountedPrimaryStorageComesFirstAndEachPathOnceAcrossScans() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageScanner scanner = new StorageScanner();
        scanner.setContext(RuntimeEnvironment.getApplication());
        ArrayList<StorageVolume> first = scanner.getVolumes();
        int count = first.size();

        // The second call returns the very same list object with the same size, so scanning again
        // appends nothing.
        assertSame(first, scanner.getVolumes());
        assertEquals(count, first.size());
        List<String> paths = paths(first);
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), paths.get(0));
        // A set drops duplicates, so equal sizes mean every path is listed once.
        assertEquals(paths.size(), new HashSet<>(paths).size());
        // No StatFs figures are registered for the path, so its free space formats as zero bytes.
        assertEquals("0 B", first.get(0).getFormattedFreeSpace());
    }

    @Test
    public void primaryStorageIsLeftOutUnlessMountedReadWrite() {
        // Read-only is the case being excluded here. The first test shows the path is listed when
        // it is mounted read-write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);

        List<String> paths = paths(new StorageScanner().getVolumes());
        assertFalse(paths.contains(Environment.getExternalStorageDirectory().getAbsolutePath()));
    }
}
