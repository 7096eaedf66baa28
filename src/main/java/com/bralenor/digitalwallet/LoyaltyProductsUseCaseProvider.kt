/*
 * Exposes DigitalWalletDI.digitalWalletLoyaltyProductsUseCase as a function from a
 * MobileAppSession to the loyalty products use case.
 */
package com.bralenor.digitalwallet

import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.di.DigitalWalletDI
import com.bralenor.digitalwallet.domain.DigitalWalletLoyaltyProductsUseCase

/**
 * Provider of [DigitalWalletLoyaltyProductsUseCase].
 */
internal object LoyaltyProductsUseCaseProvider :
    (MobileAppSession) -> DigitalWalletLoyaltyProductsUseCase {

    /**
     * The session is forwarded as is, and the DI result is returned directly.
     */
    override fun invoke(session: MobileAppSession) = DigitalWalletDI.digitalWalletLoyaltyProductsUseCase(session)

}
