/*
 * A singleton offer state that shows a check icon. Unlike Activated, it sets its own font color
 * instead of using the base default.
 */
package com.bralenor.digitalwallet.model.offer

import ca.vallerel.R

object Applied : DigitalWalletOfferStateVO(
    icon = { R.drawable.ic_check },
    title = { getString(R.string.digital_wallet_applied_status) },
    backgroundColor = {
        colorOf(R.color.digital_wallet_applied_status)
    },
    fontColor = {
        colorOf(R.color.digital_wallet_applied_status_font_color)
    }
)
