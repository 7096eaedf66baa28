/*
 * Receives flush requests, anchored change records that return a priority, and release calls for
 * objects.
 */
package androidx.compose.runtime;

public interface ChangeCallbacks {
    void flush();

    InvalidationPriority recordChange(Anchor anchor, Object obj);

    void release(Object obj);
}
