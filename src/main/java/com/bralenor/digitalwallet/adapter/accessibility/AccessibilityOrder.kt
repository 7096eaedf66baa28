package com.bralenor.digitalwallet.adapter.accessibility

import ge.k_2

fun interface AccessibilityOrder : AccessibilityTraversal {

    fun readerOrder(): List<Int>

    /**
     * The source readerOrder is called inside the lambda, not captured once here.
     */
    fun map(transform: k_2): AccessibilityOrder = accessibilityOrder {
        readerOrder().map(transform)
    }
}
