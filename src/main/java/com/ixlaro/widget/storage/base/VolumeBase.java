/*
 * Declares an empty abstract base type that StorageVolume extends.
 */
package com.ixlaro.widget.storage.base;

public abstract class VolumeBase {
}
