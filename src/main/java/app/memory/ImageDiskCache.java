/*
 * Contract for a disk cache that writes, looks up and clears entries by CacheKey.
 */
package app.memory;

import java.io.File;

import app.core2.MultiTypeHolder;
import keys.CacheKey;

public interface ImageDiskCache {
    void clear();

    File getFile(CacheKey key);

    void writeEntry(CacheKey key, MultiTypeHolder obj);
}
