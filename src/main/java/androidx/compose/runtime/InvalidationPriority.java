/*
 * Ordered results of recording a change, from IGNORED to IMMINENT. $ENTRIES caches values() as an
 * enum entries list that getEntries returns.
 */
package androidx.compose.runtime;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InvalidationPriority {
    IGNORED,
    SCHEDULED,
    DEFERRED,
    IMMINENT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<InvalidationPriority> getEntries() {
        return $ENTRIES;
    }
}
