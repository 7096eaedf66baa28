/*
 * Adapts DigitalWalletDI.loyaltyUseCase into a function of MobileAppSession returning
 * DigitalWalletLoyaltyUseCase.
 */
package com.bralenor.digitalwallet

import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.di.DigitalWalletDI
import com.bralenor.digitalwallet.domain.DigitalWalletLoyaltyUseCase

/**
 * Provider of [DigitalWalletLoyaltyUseCase].
 */
internal object LoyaltyUseCaseProvider : (MobileAppSession) -> DigitalWalletLoyaltyUseCase {

    /**
     * Forwards the session unchanged, and the DI call runs on each invoke.
     */
    override fun invoke(session: MobileAppSession) = DigitalWalletDI.loyaltyUseCase(session)

}
