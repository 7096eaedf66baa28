package com.bralenor.digitalwallet.adapter.accessibility.offer

import ca.vallerel.R

/** The resource identifiers for all unique offer-related elements. */
sealed class OfferAccessibilityElement(val id: Int) {
    /** The type for title. */
    object Title : OfferAccessibilityElement(R.id.dw_offer_card_tv_title)

    /** The type for description. */
    object Description : OfferAccessibilityElement(R.id.dw_offer_card_tv_description)

    /** The type for header title. */
    object HeaderTitle : OfferAccessibilityElement(R.id.dw_offer_card_header_tv_title)

    /** The type for state. */
    object State : OfferAccessibilityElement(R.id.dw_offer_card_header_tv_state)

    /** The type for button. */
    object Button : OfferAccessibilityElement(R.id.dw_offer_card_bt_action)
}
