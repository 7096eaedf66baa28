/*
 * Turns DigitalWalletDI.storeProfile into a function from MobileAppSession to StoreProfile.
 */
package com.bralenor.digitalwallet

import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.di.DigitalWalletDI
import com.bralenor.ecommerce.order.models.store.StoreProfile

/**
 * Provider of [StoreProfile]
 */
internal object StoreProfileProvider : (MobileAppSession) -> StoreProfile {

    /**
     * The result is declared non-null, and the DI lookup runs on every call.
     */
    override fun invoke(
        session: MobileAppSession
    ): StoreProfile = DigitalWalletDI.storeProfile(session)

}
