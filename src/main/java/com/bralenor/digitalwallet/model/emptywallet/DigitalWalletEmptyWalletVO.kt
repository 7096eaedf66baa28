/*
 * An empty-wallet feed element: a description built lazily from an Android Context, plus an offer
 * button to show beneath it.
 */
package com.bralenor.digitalwallet.model.emptywallet

import android.content.Context
import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferButtonVO

data class DigitalWalletEmptyWalletVO(val description: Context.() -> String,
                                      val button: DigitalWalletOfferButtonVO) : DigitalWalletFeedElement
