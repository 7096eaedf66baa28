/*
 * Defers one of two analytics tracking calls on the view model, each taking the stored analytics:
 * index 0 tracks the redemption limit error and any other index tracks the got-it popup.
 */
package com.bralenor.digitalwallet.presentation;

import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics;

import kotlin.jvm.functions.Function0;

public final class DigitalWalletAnalyticsThunk implements Function0 {
    public final int index;
    public final DigitalWalletAnalytics analytics;

    public DigitalWalletAnalyticsThunk(DigitalWalletAnalytics digitalWalletAnalytics, int index) {
        this.index = index;
        this.analytics = digitalWalletAnalytics;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return DigitalWalletViewModel.trackRedemptionLimitError(this.analytics);
            default:
                return DigitalWalletViewModel.trackGotItPopup(this.analytics);
        }
    }
}
