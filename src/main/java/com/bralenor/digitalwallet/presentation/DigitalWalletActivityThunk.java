/*
 * Runs one of three deferred activity actions on demand: index 0 runs the loyalty points claim
 * effect, 1 inflates the binding, and any other index opens the profile after login.
 */
package com.bralenor.digitalwallet.presentation;

import kotlin.jvm.functions.Function0;

public final class DigitalWalletActivityThunk implements Function0 {
    /**
     * Holds a strong reference to the activity for as long as this object is reachable.
     */
    public final DigitalWalletActivity activity;
    public final int index;

    public DigitalWalletActivityThunk(DigitalWalletActivity digitalWalletActivity, int index) {
        this.index = index;
        this.activity = digitalWalletActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return DigitalWalletActivity.claimLoyaltyPointsEffect(this.activity);
            case 1:
                return DigitalWalletActivity.inflateBinding(this.activity);
            default:
                return DigitalWalletActivity.openPizzaProfileAfterLogin(this.activity);
        }
    }
}
