/*
 * Wraps DigitalWalletDI.promoPresentationUseCase as a function from MobileAppSession to
 * DigitalWalletPromoPresentationUseCase.
 */
package com.bralenor.digitalwallet

import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.di.DigitalWalletDI
import com.bralenor.digitalwallet.domain.DigitalWalletPromoPresentationUseCase

/**
 * Provider of [DigitalWalletPromoPresentationUseCase].
 */
internal object PromoPresentationUseCaseProvider :
    (MobileAppSession) -> DigitalWalletPromoPresentationUseCase {

    /**
     * The return type comes from the DI call, and each invoke calls the DI object again.
     */
    override fun invoke(session: MobileAppSession) = DigitalWalletDI.promoPresentationUseCase(session)

}
