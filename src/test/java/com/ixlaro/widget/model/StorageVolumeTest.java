/*
 * Checks that StorageVolume computes its byte counts, percentage and formatted strings from StatFs
 * block figures. It also checks the fallbacks for a path with no figures and for a path that does
 * not exist.
 */
package com.ixlaro.widget.model;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class StorageVolumeTest {

    private static StorageVolume volume(String path) {
        StorageVolume volume = new StorageVolume(path);
        volume.setContext(RuntimeEnvironment.getApplication());
        return volume;
    }

    @Test
    public void figuresComeFromStatFsBeyondTheIntRange() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, which is above the int maximum of
        // 2,147,483,647. The totals must therefore be kept in long.
        ShadowStatFs.registerStats(path, 1_000_000, 250_000, 250_000);
        StorageVolume volume = volume(path);

        assertEquals(4_096_000_000L, volume.getTotalBytes());
        assertEquals(1_024_000_000L, volume.getFreeBytes());
        // Used is total minus free: 750,000 blocks × 4096 = 3,072,000,000 bytes, which is 75 % of
        // the total.
        assertEquals(3_072_000_000L, volume.getUsedBytes());
        assertEquals(75.0f, volume.getUsedPercent(), 0.001f);
        // Sizes use decimal units with two places, so 3,072,000,000 bytes shows as 3.07 GB.
        assertEquals("3.07 GB", volume.getFormattedUsedSpace());
        assertEquals("1.02 GB", volume.getFormattedFreeSpace());
    }

    @Test
    public void emptyOrUnlistablePathsGiveZeroPercentAndQuestionMarks() {
        StorageVolume empty = volume(Environment.getExternalStorageDirectory().getAbsolutePath());
        // A path with no registered figures reports zero blocks, and the percentage stays 0
        // instead of dividing by zero.
        assertEquals(0.0f, empty.getUsedPercent(), 0.0f);
        assertEquals("0 B", empty.getFormattedFreeSpace());

        StorageVolume missing = volume("/no/such/volume");
        assertEquals(0.0f, missing.getUsedPercent(), 0.0f);
        assertEquals("?", missing.getFormattedUsedSpace());
        // A path that does not exist gets "?" for both strings, while an empty volume gets "0 B".
        assertEquals("?", missing.getFormattedFreeSpace());

        // "/data" counts as listable without being listed.
        assertEquals("0 B", volume("/data").getFormattedUsedSpace());
    }
}
