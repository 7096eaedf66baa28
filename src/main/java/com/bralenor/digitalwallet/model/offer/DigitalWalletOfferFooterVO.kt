/*
 * Holds the offer footer's text and its click handler.
 */
package com.bralenor.digitalwallet.model.offer

import android.content.Context

@Suppress("PropertyName")
data class DigitalWalletOfferFooterVO(
    val title: Context.() -> String,
    val content: Context.() -> String,
    val description: String? = null,
    val descriptionPlaceHolder : String? = null,
    val onClick: ((DigitalWalletOfferFooter?) -> Unit)? = null
)
