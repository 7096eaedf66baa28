/*
 * Earned state: it stores the earned date, shows a check icon and keeps the default white font
 * color.
 */
package com.bralenor.digitalwallet.model.offer

import ca.vallerel.R

class Earned(
    val date: String,
) : DigitalWalletOfferStateVO(
    title = { getString(R.string.digital_wallet_earned_status) },
    icon = { R.drawable.ic_check },
    backgroundColor = { colorOf(R.color.digital_wallet_earned_status) },
)
