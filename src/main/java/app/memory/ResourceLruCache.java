/*
 * LRU cache of ResourceEntry values keyed by CacheKey; it sizes entries with getSize and, once
 * engine is set, sends evicted entries to the engine's recycler.
 */
package app.memory;

import keys.CacheKey;
import resource.ResourceEngine;
import resource.ResourceEntry;

public final class ResourceLruCache extends cache.BaseLruCache {
    public ResourceEngine engine;

    public ResourceLruCache(long j) {
        super(j);
    }

    @Override
    public final int sizeOf(Object obj) {
        ResourceEntry resourceEntry = (ResourceEntry) obj;
        if (resourceEntry == null) {
            // A null entry counts as size 1 rather than 0.
            return 1;
        }
        return resourceEntry.getSize();
    }

    @Override
    public final void entryRemoved(Object obj, Object obj2) {
        CacheKey cacheKey = (CacheKey) obj;
        ResourceEntry resourceEntry = (ResourceEntry) obj2;
        ResourceEngine resourceEngine = this.engine;
        // While engine is null, removed entries are dropped without recycling; the key is never
        // used.
        if (resourceEngine != null && resourceEntry != null) {
            resourceEngine.recycler.recycle(resourceEntry, true);
        }
    }
}
