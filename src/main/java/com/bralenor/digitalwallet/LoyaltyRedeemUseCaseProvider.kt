/*
 * Turns DigitalWalletDI.loyaltyRedeemUseCase into a function value from MobileAppSession to
 * DigitalWalletRedeemUseCase.
 */
package com.bralenor.digitalwallet

import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.di.DigitalWalletDI
import com.bralenor.digitalwallet.domain.DigitalWalletRedeemUseCase

/**
 * Provider of [DigitalWalletRedeemUseCase].
 */
internal object LoyaltyRedeemUseCaseProvider : (MobileAppSession) -> DigitalWalletRedeemUseCase {

    /**
     * Nothing is stored here, so every call goes back to the DI object.
     */
    override fun invoke(session: MobileAppSession) = DigitalWalletDI.loyaltyRedeemUseCase(session)

}
