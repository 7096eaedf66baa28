/*
 * Abstract ReferenceMap whose constructor passes the given ConcurrentHashMap to the parent. Its
 * static block builds a ThreadLocalSupplier and an AtomicLong when the class loads.
 */
package app.refmap;

import app.core.ThreadLocalSupplier;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class ConcurrentReferenceMap extends ReferenceMap {

    static {
        new ThreadLocalSupplier(2);
        new AtomicLong();
    }

    public ConcurrentReferenceMap(ConcurrentHashMap map) {
        super(map);
    }
}
