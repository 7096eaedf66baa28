package com.bralenor.digitalwallet.model.offer

import ca.vallerel.R

/**
 * No labelColor is given here, so the base class default applies.
 */
object Activated : DigitalWalletOfferStateVO(
    displayName = { getString(R.string.digital_wallet_activated_status) },
    icon = { R.drawable.ic_check },
    iconBackground = { colorOf(R.color.digital_wallet_activated_status) },
)
