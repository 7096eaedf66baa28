/*
 * Adapts an eight-argument Function8 call to the active offers use case factory. It casts the
 * first argument to MobileAppSession and the other seven, in order, to
 * DigitalWalletOfferInfluence. A non-null argument of another type throws ClassCastException.
 */
package com.bralenor.digitalwallet.presentation;

import com.bralenor.MobileAppSession;
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletOfferInfluence;

import kotlin.jvm.functions.Function8;

public final class DigitalWalletViewModelCombiner implements Function8 {
    @Override
    public final Object invoke(Object session, Object influence1, Object influence2, Object influence3, Object influence4, Object influence5, Object influence6, Object influence7) {
        return DigitalWalletViewModel.createActiveOffersUseCase((MobileAppSession) session, (DigitalWalletOfferInfluence) influence1, (DigitalWalletOfferInfluence) influence2, (DigitalWalletOfferInfluence) influence3, (DigitalWalletOfferInfluence) influence4, (DigitalWalletOfferInfluence) influence5, (DigitalWalletOfferInfluence) influence6, (DigitalWalletOfferInfluence) influence7);
    }
}
