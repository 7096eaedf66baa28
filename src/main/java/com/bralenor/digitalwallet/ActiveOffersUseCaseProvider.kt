/*
 * Exposes DigitalWalletDI.activeOffersUseCase as a plain seven-argument function value, so callers
 * can hold the factory as a function type rather than calling the DI object directly. The caller
 * supplies a session and six offer influences, each mapping DigitalWalletOfferVO to
 * DigitalWalletOfferVO, and all of them are forwarded unchanged.
 */
package com.bralenor.digitalwallet

import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.di.DigitalWalletDI
import com.bralenor.digitalwallet.domain.DigitalWalletActiveOffersUseCase
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletOfferInfluence
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO

/**
 * Provider of [DigitalWalletActiveOffersUseCase].
 */
internal object ActiveOffersUseCaseProvider :
    (
        MobileAppSession,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>
    ) -> DigitalWalletActiveOffersUseCase{

    /**
     * All six influences have the same type, so the compiler cannot catch two swapped arguments.
     * Callers must pass them in the declared order (button, state, accessibility, analytics,
     * loyaltyOfferLocker, highlight) for each one to reach the matching named DI parameter.
     */
    override fun invoke(
        session: MobileAppSession,
        button: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        state: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        accessibility: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        analytics: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        loyaltyOfferLocker: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        highlight: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>
    ) = DigitalWalletDI.activeOffersUseCase(
        session = session,
        button = button,
        state = state,
        accessibility = accessibility,
        analytics = analytics,
        loyaltyOfferLocker = loyaltyOfferLocker,
        highlight = highlight,
    )

}
