/*
 * Maps a promo presentation response to offers using each remote offer's availability text, then
 * keeps only offers that are still active; the companion gives a ready instance.
 */
package com.bralenor.digitalwallet.domain.mapper

import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationResponse
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferStateVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO
import com.bralenor.digitalwallet.model.offer.Earned
import com.bralenor.digitalwallet.model.offer.Expired
import com.bralenor.digitalwallet.model.offer.Redeemed

interface DigitalWalletActiveOffersMapper : DigitalWalletOffersMapper {
    override fun DigitalWalletPromoPresentationResponse.toOffers(): List<DigitalWalletOfferVO> = toOffersVO {
        it.availability.orEmpty()
    }.filter { offer ->
        offer.offerState?.isActiveOffer() == true
    }

    /**
     * Any state other than Redeemed, Expired or Earned counts as active; an offer with a null
     * state fails the filter above.
     */
    fun DigitalWalletOfferStateVO.isActiveOffer() = this !is Redeemed && this !is Expired && this !is Earned

    companion object : DigitalWalletActiveOffersMapper
}
