/*
 * Supplies the wallet feed's fixed footer element, returning the same object on every invoke call.
 */
package com.bralenor.digitalwallet.presentation

import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.offer.DigitalWalletFooter

class DigitalWalletDealsFooterFetch() {

    suspend operator fun invoke(): DigitalWalletFeedElement = DigitalWalletFooter

}
