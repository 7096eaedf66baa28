/*
 * Maps a promo presentation response to offers using each remote offer's header text, keeping only
 * bonus challenge offers, which are identified by their id.
 */
package com.bralenor.digitalwallet.domain.mapper

import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationResponse
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO

interface DigitalWalletBonusChallengeMapper : DigitalWalletOffersMapper {
    override fun DigitalWalletPromoPresentationResponse.toOffers(): List<DigitalWalletOfferVO> = toOffersVO { digitalWalletOfferRemote ->
        digitalWalletOfferRemote.headerText.orEmpty()
    }.filter { it.isBonusChallengeProgram() }

    /**
     * Case-insensitive substring match, so an id of "xbjump1" qualifies and a null id never does.
     */
    fun DigitalWalletOfferVO.isBonusChallengeProgram() = id.orEmpty().contains(BONUS_CHALLENGE_PROGRAM_NAME_CODE, ignoreCase = true)

    companion object : DigitalWalletBonusChallengeMapper {
        private const val BONUS_CHALLENGE_PROGRAM_NAME_CODE = "BJUMP"
    }
}
