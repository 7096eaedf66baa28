/*
 * Redeemed state holding a date and an optional description, with no icon and the redeemed-status
 * background color.
 */
package com.bralenor.digitalwallet.model.offer

import ca.vallerel.R

class Redeemed(
    val date: String,
    statusDescription: String?,
) : DigitalWalletOfferStateVO(
    title = { getString(R.string.digital_wallet_redeemed_status) },
    icon = null,
    backgroundColor = { colorOf(R.color.digital_wallet_redeemed_status) },
    description = statusDescription,
)
