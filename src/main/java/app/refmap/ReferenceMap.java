/*
 * Abstract ConcurrentHashMap wrapper that is also a ReferenceQueue and a Runnable. It iterates
 * over the map's entries through CompositeIterator and prints as the map does.
 */
package app.refmap;

import java.lang.ref.ReferenceQueue;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ReferenceMap extends ReferenceQueue implements Runnable, Iterable {

    public final ConcurrentHashMap map;

    public ReferenceMap(ConcurrentHashMap map) {
        this.map = map;
    }

    public final Iterator iterator() {
        ConcurrentHashMap concurrentHashMap = this.map;
        Iterator iterator = concurrentHashMap.entrySet().iterator();
        // Mode 1 wraps entries with LazyField values, so iteration can yield LazyEntry objects
        // instead of raw map entries.
        return new CompositeIterator(this, iterator);
    }

    public final String toString() {
        return this.map.toString();
    }
}
