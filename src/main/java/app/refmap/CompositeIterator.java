/*
 * A single Iterator class whose behaviour is chosen by the mode in value, with key holding the
 * source it reads. In mode 1 it walks map entries and wraps any entry with a LazyField value in a
 * LazyEntry; mode 1 is also the only mode that supports remove. Mode 2 yields strings, and any
 * other nonzero mode drains an Enumeration.
 */
package app.refmap;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.reflect.jvm.internal.impl.protobuf.LazyField;

import protobuf.LazyEntry;

public final class CompositeIterator implements Iterator {

    // Iteration mode: 0 empty, 1 map entries, 2 strings, otherwise an Enumeration
    public final int value;

    /**
     * Source object: an Iterator in modes 1 and 2, an Enumeration in other nonzero modes, unused
     * in mode 0. The int constructor leaves it null, so callers must assign it before iterating in
     * any nonzero mode.
     */
    public Object key;

    public CompositeIterator(int value) {
        this.value = value;
    }

    /**
     * Always selects mode 1 over the given entry iterator.
     */
    public CompositeIterator(ReferenceMap map, Iterator key) {
        this.value = 1;
        this.key = key;
    }

    public final boolean hasNext() {
        switch (this.value) {
            case 0:
                return false;
            case 1:
                return ((Iterator) this.key).hasNext();
            case 2:
                return ((Iterator) this.key).hasNext();
            default:
                return ((Enumeration) this.key).hasMoreElements();
        }
    }

    public final Object next() {
        switch (this.value) {
            case 0:
                // Mode 0 is empty: hasNext is false, and next throws.
                throw new NoSuchElementException();
            case 1: {
                Map.Entry entry = (Map.Entry) ((Iterator) this.key).next();
                // An entry with a LazyField value is replaced by a LazyEntry that holds the
                // original entry in its a field. Other entries are returned as they are.
                if (entry.getValue() instanceof LazyField) {
                    LazyEntry lazyEntry = new LazyEntry();
                    lazyEntry.a = entry;
                    entry = lazyEntry;
                }
                return entry;
            }
            case 2:
                // The cast checks that each element is a String and throws ClassCastException if
                // it is not.
                return (String) ((Iterator) this.key).next();
            default:
                return ((Enumeration) this.key).nextElement();
        }
    }

    public final void remove() {
        switch (this.value) {
            case 0:
                throw new UnsupportedOperationException();
            case 1:
                ((Iterator) this.key).remove();
                return;
            case 2:
                throw new UnsupportedOperationException();
            default:
                // Enumeration mode cannot remove, so it throws UnsupportedOperationException, as
                // modes 0 and 2 do.
                throw new UnsupportedOperationException("Not supported");
        }
    }
}
