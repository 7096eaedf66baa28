package com.bralenor.digitalwallet.model.session

import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationResponse

/**
 * Class to save a digital wallet session related info
 */
data class DigitalWalletSession(
    val promoPresentationResponse: DigitalWalletPromoPresentationResponse,
    )
