/*
 * Wraps a list of offers so the whole list counts as one feed element.
 */
package com.bralenor.digitalwallet.model.pastoffers

import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO

@JvmInline
value class DigitalWalletPastOffersVO(val offers:List<DigitalWalletOfferVO>) : DigitalWalletFeedElement
