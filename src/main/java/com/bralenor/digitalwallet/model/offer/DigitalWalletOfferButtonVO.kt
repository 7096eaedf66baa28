/*
 * The title needs a Context to resolve. By default the button is enabled, has an empty title and
 * does nothing on click.
 */
package com.bralenor.digitalwallet.model.offer

import android.content.Context

data class DigitalWalletOfferButtonVO(
    val title: (Context.() -> (String)) = { "" },
    val enabled: Boolean = true,
    val onClick: () -> Unit = {}
)
