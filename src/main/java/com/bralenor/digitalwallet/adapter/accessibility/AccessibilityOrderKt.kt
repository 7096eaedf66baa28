@file:JvmName("AccessibilityOrderKt")

package com.bralenor.digitalwallet.adapter.accessibility

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** Concatenates the reader orders of two accessibility orders. */
infix operator fun AccessibilityOrder.plus(order: AccessibilityOrder): AccessibilityOrder =
    accessibilityOrder { plusOrders(order) }

/** Concatenates element ids from [this] and [order], keeping duplicates. */
private fun AccessibilityOrder.plusOrders(order: AccessibilityOrder): List<Int> {
    // Runs again on every readerOrder() call of the sum, so both providers are queried fresh. Ids
    // present in both orders appear twice.
    return readerOrder() + order.readerOrder()
}

/**
 * Creates an anonymous instance of [AccessibilityOrder].
 *
 * @param order the provider for the element order.
 * @return an instance whose reader order comes from [order].
 */
fun accessibilityOrder(order: () -> List<Int>): AccessibilityOrder =
    object : AccessibilityOrder {
        override fun readerOrder(): List<Int> {
            // The provider is called each time and never cached, so successive calls may return
            // different lists.
            return order()
        }
    }

/** For the given [AccessibilityOrder], arrange the hierarchy in [root] accordingly. */
fun AccessibilityOrder.orderIn(root: AccessibilityViewRoot) {
    readerOrder().inside(root).traverseAccessibility(::createTraversalAfter)
}

/** Delegate that makes its host be traversed before [after]. */
private fun createTraversalAfter(view: View, after: View): AccessibilityDelegateCompat =
    object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            // Marks the host to be read before [after], set on the unwrapped platform node info.
            info.unwrap().setTraversalBefore(after)
            super.onInitializeAccessibilityNodeInfo(host, info)
        }
    }
