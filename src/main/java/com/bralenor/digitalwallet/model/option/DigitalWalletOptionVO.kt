/*
 * Clickable feed option whose title and description text are built from a Context when needed.
 */
package com.bralenor.digitalwallet.model.option

import android.content.Context
import com.bralenor.digitalwallet.model.DigitalWalletFeedElement

data class DigitalWalletOptionVO(
    val title: (Context) -> String,
    val description: (Context) -> String,
    val onClick: () -> Unit
) : DigitalWalletFeedElement
