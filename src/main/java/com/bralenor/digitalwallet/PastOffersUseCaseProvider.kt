/*
 * Exposes DigitalWalletDI.pastOffersUseCase as a two-argument function taking a session and a
 * single offer influence.
 */
package com.bralenor.digitalwallet

import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.di.DigitalWalletDI
import com.bralenor.digitalwallet.domain.DigitalWalletPastOffersUseCase
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletOfferInfluence
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO

/**
 * Provider of [DigitalWalletPastOffersUseCase].
 */
internal object PastOffersUseCaseProvider :
    (
        MobileAppSession,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
    ) -> DigitalWalletPastOffersUseCase {

    /**
     * The caller's accessibility influence is passed on as accessibilityInfluence. Past offers
     * receive only this one influence, unlike the six influences of the active offers provider, so
     * no button, state, analytics, locker or highlight mapping reaches them here.
     */
    override fun invoke(
        session: MobileAppSession,
        accessibility: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>
    ) = DigitalWalletDI.pastOffersUseCase(
        session = session,
        accessibilityInfluence = accessibility,
    )

}
