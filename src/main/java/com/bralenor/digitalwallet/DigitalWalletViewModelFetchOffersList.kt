/*
 * Returns the given offers list unchanged, with no filtering, reordering or loading.
 */
package com.bralenor.digitalwallet

import com.bralenor.digitalwallet.model.DigitalWalletFeedElement

suspend fun DigitalWalletViewModel.fetchOffersList(
    offers: List<DigitalWalletFeedElement>,
): List<DigitalWalletFeedElement> {
    return offers
}
