/*
 * Singleton state that sets hide to true and has no icon or description.
 */
package com.bralenor.digitalwallet.model.offer

import ca.vallerel.R

object Hide : DigitalWalletOfferStateVO(
    title = { "" },
    icon = null,
    backgroundColor = { colorOf(R.color.digital_wallet_redeemed_status) },
    hide = true,
)
