/*
 * Defines two fixed reading orders for offer cards as AccessibilityOrder values. Each one wraps a
 * builder function, so every readerOrder() call builds a fresh list of view ids taken from
 * OfferAccessibilityElement.
 */
@file:JvmName("OfferAccessibilityOrderKt")

package com.bralenor.digitalwallet.adapter.accessibility.offer

import com.bralenor.digitalwallet.adapter.accessibility.AccessibilityOrder
import com.bralenor.digitalwallet.adapter.accessibility.accessibilityOrder

/** Desired reading order provider for the offer item. */
val offerAccessibilityOrder: AccessibilityOrder = accessibilityOrder(::offerOrderIds)

/**
 * Header first: the header title and state are read before the card's title and description, and
 * no button id is included.
 */
private fun offerOrderIds(): List<Int> =
    buildList {
        add(element = OfferAccessibilityElement.HeaderTitle.id)
        add(element = OfferAccessibilityElement.State.id)
        add(element = OfferAccessibilityElement.Title.id)
        add(element = OfferAccessibilityElement.Description.id)
    }

/** Desired reading order provider for the available offer item. */
val availableOfferAccessibilityOrder: AccessibilityOrder =
    accessibilityOrder(::availableOfferOrderIds)

/**
 * Reverses the plain offer order's grouping, reading the body before the header, and appends the
 * action button id, the only order here that includes it.
 */
private fun availableOfferOrderIds(): List<Int> =
    buildList {
        add(element = OfferAccessibilityElement.Title.id)
        add(element = OfferAccessibilityElement.Description.id)
        add(element = OfferAccessibilityElement.State.id)
        add(element = OfferAccessibilityElement.HeaderTitle.id)
        add(element = OfferAccessibilityElement.Button.id)
    }
