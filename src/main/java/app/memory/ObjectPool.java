/*
 * Synchronized pool that clears each PoolItem's data and header before queueing it, so queued
 * items keep no old references.
 */
package app.memory;

import java.util.ArrayDeque;

import pool.PoolItem;
import util.CharCache;

public final class ObjectPool {
    public final ArrayDeque pool;

    public ObjectPool(int i) {
        switch (i) {
            case 1:
                char[] charCache = CharCache.chars;
                // Mode 1 reads CharCache.chars and starts the deque at initial capacity 0; every
                // other mode uses the default capacity.
                this.pool = new ArrayDeque(0);
                return;
            default:
                this.pool = new ArrayDeque();
        }
    }

    public synchronized void release(PoolItem poolItem) {
        poolItem.data = null;
        poolItem.header = null;
        this.pool.offer(poolItem);
    }
}
