/*
 * Wraps a DigitalWalletStatus as a distinct module-internal type.
 */
package com.bralenor.digitalwallet.domain.mapper

import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletStatus

@JvmInline
internal value class OfferState(val state: DigitalWalletStatus)
