/*
 * Forwards one observed value to the activity's matching change handler, chosen by index: 0 for
 * the terms Boolean, 1 for the loyalty state and any other index for the wallet state.
 */
package com.bralenor.digitalwallet.presentation;

import com.bralenor.digitalwallet.model.loyalty.DigitalWalletLoyaltyState;
import com.bralenor.digitalwallet.model.state.DigitalWalletState;

import kotlin.jvm.functions.Function1;

public final class DigitalWalletActivityHandler implements Function1 {
    public final int index;
    public final DigitalWalletActivity activity;

    public DigitalWalletActivityHandler(DigitalWalletActivity digitalWalletActivity, int index) {
        this.index = index;
        this.activity = digitalWalletActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return DigitalWalletActivity.onTermsChanged(this.activity, (Boolean) obj);
            case 1:
                return DigitalWalletActivity.onLoyaltyStateChanged(this.activity, (DigitalWalletLoyaltyState) obj);
            default:
                return DigitalWalletActivity.onWalletStateChanged(this.activity, (DigitalWalletState) obj);
        }
    }
}
