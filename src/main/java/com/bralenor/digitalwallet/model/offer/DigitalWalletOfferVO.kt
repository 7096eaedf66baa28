/*
 * Describes one offer card in the digital wallet feed as an immutable set of optional display
 * values, and counts as a feed element through DigitalWalletFeedElement. Nearly every property
 * defaults to null or false, so callers set only what they have. The badge is built later, when a
 * Context is supplied, and onClick defaults to doing nothing.
 */
package com.bralenor.digitalwallet.model.offer

import android.content.Context
import com.bralenor.digitalwallet.adapter.accessibility.AccessibilityOrder
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoCode
import com.bralenor.digitalwallet.model.DigitalWalletFeedElement

/**
 * The generated equals and hashCode include the badge and onClick function values, so two offers
 * match only if they also share those lambda objects, not just equal text fields.
 */
data class DigitalWalletOfferVO(
    val id: String? = null,
    val headerTitle: String? = null,
    val offerState: DigitalWalletOfferStateVO? = null,
    val offerImage: DigitalWalletOfferImageVO? = null,
    val offerTitle: String? = null,
    val offerSubtitle: String? = null,
    val offerDescription: String? = null,
    val offerButton: DigitalWalletOfferButtonVO? = null,
    val footer: DigitalWalletOfferFooterVO? = null,
    val promoCode: DigitalWalletPromoCode? = null,
    val accessibilityOrder: AccessibilityOrder? = null,
    val alertingMessage: String? = null,
    val badge: Context.() -> DigitalWalletBadgeVO? = { null },
    val badgeSubtitle: String? = null,
    val lock: Boolean = false,
    val combinable: Boolean? = null,
    val memberOnly: Boolean? = null,
    val onClick: () -> Unit = {},
    val highlight: Boolean = false,
    val restrictions: String? = null,
    val terms: String? = null,
    val availability: String? = null,
    val header: String? = null,
    val appliedHeader: String? = null,
    val appliedDescription: String? = null,
    val ordersDone: String? = null,
    val pendingOrders: String? = null,
    val ordersRequired: String? = null,
    val pillText: String? = null,
    val category: String? = null,
) : DigitalWalletFeedElement
