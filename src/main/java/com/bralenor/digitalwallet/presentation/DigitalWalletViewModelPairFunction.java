/*
 * Adapts a two-argument call to the past offers use case factory, casting the first argument to
 * MobileAppSession and the second to DigitalWalletOfferInfluence.
 */
package com.bralenor.digitalwallet.presentation;

import com.bralenor.MobileAppSession;
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletOfferInfluence;

import kotlin.jvm.functions.Function2;

public final class DigitalWalletViewModelPairFunction implements Function2 {
    @Override
    public final Object invoke(Object session, Object influence) {
        return DigitalWalletViewModel.createPastOffersUseCase((MobileAppSession) session, (DigitalWalletOfferInfluence) influence);
    }
}
