/*
 * Holds two untyped values and runs one of three deferred actions with them, casting each value to
 * the type its index needs. Indices 0 and 1 pass a view model with either analytics or a session
 * to the loyalty fetch actions. Any other index passes an activity and an auth-required error to
 * the post-login redeem.
 */
package com.bralenor.digitalwallet.presentation;

import com.bralenor.MobileAppSession;
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics;
import com.bralenor.digitalwallet.model.loyalty.redeem.DigitalWalletLoyaltyRedeemError;

import kotlin.jvm.functions.Function0;

public final class DigitalWalletLoyaltyFetchThunk implements Function0 {
    public final int index;
    /**
     * values and values2 must be supplied in the pairing the index expects; the casts in invoke
     * are the only check.
     */
    public final Object values;
    public final Object values2;

    public DigitalWalletLoyaltyFetchThunk(int index, Object values, Object values2) {
        this.index = index;
        this.values = values;
        this.values2 = values2;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return DigitalWalletViewModel$fetchLoyaltyProducts$2.joinLoyaltyNowAction((DigitalWalletViewModel) this.values, (DigitalWalletAnalytics) this.values2);
            case 1:
                return DigitalWalletViewModel$fetchLoyaltyProducts$2.openLoyaltyTermsAction((DigitalWalletViewModel) this.values, (MobileAppSession) this.values2);
            default:
                return DigitalWalletActivity.redeemAfterLogin((DigitalWalletActivity) this.values, (DigitalWalletLoyaltyRedeemError.CustomerAuthRequired) this.values2);
        }
    }
}
