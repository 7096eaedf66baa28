/*
 * Expired state with a date and an optional description. It has no icon and reuses the
 * redeemed-status background color.
 */
package com.bralenor.digitalwallet.model.offer

import ca.vallerel.R

class Expired(
    val date: String,
    statusDescription: String?,
) : DigitalWalletOfferStateVO(
    title = { getString(R.string.digital_wallet_expired_status) },
    icon = null,
    backgroundColor = { colorOf(R.color.digital_wallet_redeemed_status) },
    description = statusDescription,
)
