/*
 * Holds one status message's texts, each built from a Context when invoked, and its button
 * settings.
 */
package com.bralenor.loyalty.view.statusmessage

import android.content.Context

data class LoyaltyProductsStatusMessageWidgetContext(

  val headerTitle: Context.() -> String,

  val title: Context.() -> String,

  val description: Context.() -> String,

  val showButton: Boolean,

  val buttonText: Context.() -> String,

  val onButtonClick: () -> Unit

)
