/*
 * Checks StringDataDivisor's two helpers on a separated list: applyData appends an entry, starting
 * a new list when the receiver is null, and removeDataWith drops the entry matching a prefix.
 */
package com.bralenor.digitalwallet.data.analytics

import org.junit.Assert.assertEquals
import org.junit.Test

class StringDataDivisorTest {
    @Test
    fun appliesAndRemovesWalletEntriesInTheRunningTestsString() = with(StringDataDivisor) {
        assertEquals("DW_GROUP_1", null.applyData("DW_GROUP_1", ";"))
        assertEquals("A;DW_GROUP_1", "A".applyData("DW_GROUP_1", ";"))
        // Removal leaves no doubled, leading or trailing separator, and a list with no matching
        // entry comes back unchanged.
        assertEquals("A;B", "A;DW1;B".removeDataWith("DW", ";"))
        assertEquals("B", "DW1;B".removeDataWith("DW", ";"))
        assertEquals("A", "A;DW1".removeDataWith("DW", ";"))
        assertEquals("A;B", "A;B".removeDataWith("DW", ";"))
    }
}
