/*
 * Classifies a list of j sizes as VALID only when the list is non-empty, every element passes j.d,
 * and it is already in the comparator's order; any other list gives INVALID.
 */
package com.bralenor.canada.compose.tracker.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import d2.j

enum class SuggestedFontSizesStatus {
    VALID,
    INVALID,
    UNKNOWN;

    companion object {
        @Composable
        fun ImmutableWrapper<List<j>>.getRememberSuggestedFontSizesStatus(): SuggestedFontSizesStatus {
            // The result is cached, and it is recomputed only when the wrapper key changes.
            return remember(this) {
                value.getSuggestedFontSizesStatus()
            }
        }

        fun List<j>.getSuggestedFontSizesStatus(): SuggestedFontSizesStatus {
            return if (this.isEmpty() || this.any { !j.d(it.a) }) {
                INVALID
            } else {
                // sortedWith builds a sorted copy, so equality means the list was already ordered.
                // Because the sort is stable, equal neighbours still count as VALID.
                if (this.sortedWith(`SuggestedFontSizesStatus$Companion$special$$inlined$sortedBy$1`<j>()) == this) VALID else INVALID
            }
        }
    }
}
