/*
 * Feed entry pairing empty-wallet content with a loyalty-enrollment image that is built from a
 * Context when needed.
 */
package com.bralenor.digitalwallet.model.emptywallet

import android.content.Context
import android.graphics.drawable.Drawable

import com.bralenor.digitalwallet.model.DigitalWalletFeedElement

data class DigitalWalletEmptyWalletLoyaltyEnrollmentVO(
  val emptyWallet: DigitalWalletEmptyWalletVO,
  val image: (Context) -> Drawable?
) : DigitalWalletFeedElement
