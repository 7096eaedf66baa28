package com.bralenor.digitalwallet.domain.mapper

import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationResponse
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferStateVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO
import com.bralenor.digitalwallet.model.offer.Earned
import com.bralenor.digitalwallet.model.offer.Expired
import com.bralenor.digitalwallet.model.offer.Redeemed

/**
 * This class is responsible for mapping the past offers from the DigitalWallet API response to a list of DigitalWalletOfferVO
 */
object DigitalWalletPastOffersMapper:DigitalWalletOffersMapper{

    /**
     * Only Redeemed, Expired and Earned states count as past; every other state is treated as
     * current.
     */
    private fun isPastOffer(offerState: DigitalWalletOfferStateVO): Boolean =
        offerState is Redeemed || offerState is Expired || offerState is Earned

    /**
     * A null headline is passed on as an empty string, and offers with a null state are always
     * dropped.
     */
    override fun DigitalWalletPromoPresentationResponse.toOffers(): List<DigitalWalletOfferVO> =
        toOffersVO { it.headline ?: "" }
            .filter { offer -> offer.offerState?.let { isPastOffer(it) } ?: false }
}
