/*
 * Wraps DigitalWalletDI.digitalWalletLoyaltyOfferLockerUseCase as a function of MobileAppSession,
 * so the locker use case can be obtained through a function reference.
 */
package com.bralenor.digitalwallet

import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.di.DigitalWalletDI
import com.bralenor.digitalwallet.domain.DigitalWalletLoyaltyOfferLockerUseCase

/**
 * Provider of [DigitalWalletLoyaltyOfferLockerUseCase].
 */
internal object LoyaltyOfferLockerUseCaseProvider :
    (MobileAppSession) -> DigitalWalletLoyaltyOfferLockerUseCase {

    /**
     * Each invoke calls the DI object again with the given session.
     */
    override fun invoke(session: MobileAppSession) = DigitalWalletDI.digitalWalletLoyaltyOfferLockerUseCase(session)

}
