package com.bralenor.digitalwallet.adapter.accessibility.pastoffer

import ca.vallerel.R

/** The resource identifiers for all unique past-offer-related elements. */
sealed class PastOfferAccessibilityElement(val id: Int) {
    /** The type for title. */
    object Title : PastOfferAccessibilityElement(R.id.dw_past_offer_card_header_tv_title)

    /** The type for state. */
    object State : PastOfferAccessibilityElement(R.id.dw_past_offer_card_header_tv_state)

    /** The type for date. */
    object Date : PastOfferAccessibilityElement(R.id.dw_past_offer_card_header_tv_state_date)
}
