/*
 * Defines the reading order for past offer cards as an AccessibilityOrder whose list of
 * PastOfferAccessibilityElement ids is rebuilt on each readerOrder() call.
 */
@file:JvmName("PastOfferAccessibilityOrderKt")

package com.bralenor.digitalwallet.adapter.accessibility.pastoffer

import com.bralenor.digitalwallet.adapter.accessibility.AccessibilityOrder
import com.bralenor.digitalwallet.adapter.accessibility.accessibilityOrder

/** Desired reading order provider for the past offer item. */
val pastOfferAccessibilityOrder: AccessibilityOrder = accessibilityOrder(::pastOfferOrderIds)

/**
 * Reads the title, then the state, then the state's date.
 */
private fun pastOfferOrderIds(): List<Int> =
    buildList {
        add(element = PastOfferAccessibilityElement.Title.id)
        add(element = PastOfferAccessibilityElement.State.id)
        add(element = PastOfferAccessibilityElement.Date.id)
    }
