/*
 * Upcoming state with an optional description and no date. It replaces the default white font
 * color with its own upcoming font color.
 */
package com.bralenor.digitalwallet.model.offer

import ca.vallerel.R

class Upcoming(
    statusDescription: String?,
) : DigitalWalletOfferStateVO(
    title = { getString(R.string.digital_wallet_upcoming_status) },
    icon = null,
    backgroundColor = { colorOf(R.color.digital_wallet_upcoming_status) },
    fontColor = { colorOf(R.color.digital_wallet_upcoming_status_font_color) },
    description = statusDescription,
)
