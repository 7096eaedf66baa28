package com.bralenor.digitalwallet.model.offer

import ca.vallerel.R

/**
 * No fontColor is given here, so the base class default applies.
 */
object Activated : DigitalWalletOfferStateVO(
    title = { getString(R.string.digital_wallet_activated_status) },
    icon = { R.drawable.ic_check },
    backgroundColor = { colorOf(R.color.digital_wallet_activated_status) },
)
