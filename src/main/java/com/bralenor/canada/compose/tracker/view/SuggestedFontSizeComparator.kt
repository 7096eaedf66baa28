/*
 * Orders j values by passing j.c of each one's a field to e_2.e, and SuggestedFontSizesStatus uses
 * it to sort suggested font sizes.
 */
package com.bralenor.canada.compose.tracker.view

import d2.j

import d9.e_2

import java.util.Comparator

class `SuggestedFontSizesStatus$Companion$special$$inlined$sortedBy$1`<T> : Comparator<T> {
    override fun compare(obj1: T, obj2: T): Int {
        return e_2.e(
            j.c((obj1 as j).a),
            j.c((obj2 as j).a)
        )
    }
}
