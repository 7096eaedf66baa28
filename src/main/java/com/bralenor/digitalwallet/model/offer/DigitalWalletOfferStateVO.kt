/*
 * Base class for an offer's status states. Each subclass supplies its title, icon and colors as
 * lambdas with Context as the receiver, so text and colors are looked up only when code calls them
 * with a Context.
 */
package com.bralenor.digitalwallet.model.offer

import android.content.Context
import android.graphics.drawable.ColorDrawable
import ca.vallerel.R

sealed class DigitalWalletOfferStateVO(
    val title: Context.() -> String,
    val icon: (Context.() -> Int)?,
    val backgroundColor: Context.() -> ColorDrawable,
    val fontColor: Context.() -> ColorDrawable = { colorOf(R.color.white) },
    val description: String? = null,
    val hide: Boolean = false,
)
