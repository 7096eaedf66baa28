/*
 * Adapts DigitalWalletDI.loyaltyEnrollmentUseCase into a function of MobileAppSession, so it can
 * be passed around as a plain provider.
 */
package com.bralenor.digitalwallet

import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.di.DigitalWalletDI
import com.bralenor.digitalwallet.domain.DigitalWalletLoyaltyEnrollmentUseCase

/**
 * Provider of [DigitalWalletLoyaltyEnrollmentUseCase].
 */
internal object LoyaltyEnrollmentUseCaseProvider :
    (MobileAppSession) -> DigitalWalletLoyaltyEnrollmentUseCase {

    /**
     * The return type is inferred from the DI call and must be a
     * DigitalWalletLoyaltyEnrollmentUseCase to satisfy the function type.
     */
    override fun invoke(session: MobileAppSession) = DigitalWalletDI.loyaltyEnrollmentUseCase(session)

}
