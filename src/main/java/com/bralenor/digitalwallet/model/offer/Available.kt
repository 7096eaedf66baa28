/*
 * The offer state for available offers, with an optional description.
 */
package com.bralenor.digitalwallet.model.offer

import ca.vallerel.R

/**
 * This is a class, not an object, because each instance holds its own description. It has no icon,
 * and its font color uses the upcoming-status resource.
 */
internal class Available(statusDescription: String?): DigitalWalletOfferStateVO(
    title = { getString(R.string.digital_wallet_available_status) },
    icon = null,
    backgroundColor = { colorOf(R.color.digital_wallet_available_status) },
    fontColor = {
        colorOf(R.color.digital_wallet_upcoming_status_font_color)
    },
    description = statusDescription
)
