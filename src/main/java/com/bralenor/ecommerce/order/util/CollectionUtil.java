/*
 * Static null-safe helpers: emptiness checks that treat null as empty, and an overlap test for two
 * collections.
 */
package com.bralenor.ecommerce.order.util;

import java.util.Collection;
import java.util.Map;

public final class CollectionUtil {
    private CollectionUtil() {}

    public static boolean isEmpty(Collection<?> c) { return c == null || c.isEmpty(); }
    public static boolean isEmpty(Map<?, ?> m) { return m == null || m.isEmpty(); }
    public static boolean isEmpty(Object[] a) { return a == null || a.length == 0; }

    /** Whether the two collections share an element; false when either is null. */
    public static boolean hasIntersection(Collection<?> a, Collection<?> b) {
        if (a == null || b == null) {
            return false;
        }
        for (Object item : a) {
            // Uses b's contains, so matching is equals-based; for a=[1,2], b=[3,2] it returns true
            // on 2, and an empty a gives false. Collections that reject null, such as List.of
            // results, throw here if a holds null.
            if (b.contains(item)) {
                return true;
            }
        }
        return false;
    }
}
