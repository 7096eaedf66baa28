/*
 * Captures a flag, the locker use case, analytics and an offer so that a lock action can run later
 * with no arguments. Invoke forwards them to one of two companion methods and returns
 * Unit.INSTANCE in both branches, so callers get no result from the action itself.
 */
package com.bralenor.digitalwallet.domain;

import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics;
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DigitalWalletLoyaltyOfferLockerThunk implements Function0 {
    /**
     * Passed through unchanged as the first argument; this class never reads it itself.
     */
    public final boolean flag;
    public final int index;
    public final DigitalWalletAnalytics analytics;
    public final DigitalWalletOfferVO offer;
    public final DigitalWalletLoyaltyOfferLockerUseCase useCase;

    /**
     * Stores every reference as given, with no null checks; any validation happens in the
     * companion methods.
     */
    public DigitalWalletLoyaltyOfferLockerThunk(boolean flag, DigitalWalletLoyaltyOfferLockerUseCase digitalWalletLoyaltyOfferLockerUseCase, DigitalWalletAnalytics digitalWalletAnalytics, DigitalWalletOfferVO digitalWalletOfferVO, int index) {
        this.index = index;
        this.flag = flag;
        this.useCase = digitalWalletLoyaltyOfferLockerUseCase;
        this.analytics = digitalWalletAnalytics;
        this.offer = digitalWalletOfferVO;
    }

    @Override
    public final Object invoke() {
        // Index 0 runs applyOfferLockAction and any other index runs applyOfferButtonLockAction. Both
        // receive the same four arguments in the same order.
        switch (this.index) {
            case 0:
                DigitalWalletLoyaltyOfferLockerUseCase.Companion.applyOfferLockAction(this.flag, this.useCase, this.analytics, this.offer);
                // Returning Unit.INSTANCE satisfies the Function0 contract for a Kotlin lambda
                // whose result type is Unit.
                return Unit.INSTANCE;
            default:
                DigitalWalletLoyaltyOfferLockerUseCase.Companion.applyOfferButtonLockAction(this.flag, this.useCase, this.analytics, this.offer);
                return Unit.INSTANCE;
        }
    }
}
