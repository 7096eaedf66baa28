/*
 * Supplies the reader order as a list of ids; map derives an order with each id transformed.
 */
package com.bralenor.digitalwallet.adapter.accessibility

fun interface AccessibilityOrder : AccessibilityTraversal {

    fun readerOrder(): List<Int>

    fun map(transform: (Int) -> Int): AccessibilityOrder = accessibilityOrder {
        readerOrder().map(transform)
    }
}
