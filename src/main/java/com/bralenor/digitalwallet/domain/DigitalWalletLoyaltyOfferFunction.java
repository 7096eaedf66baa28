/*
 * Binds an offer id and an offer to one of two analytics setup calls on the locker use case
 * companion. The receiver arrives as the single argument: index 0 expects a
 * DigitalWalletAnalyticsContext and any other index expects an Analytics.Builder.
 */
package com.bralenor.digitalwallet.domain;

import com.bralenor.analytics.Analytics;
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalyticsContext;
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO;

import kotlin.jvm.functions.Function1;

public final class DigitalWalletLoyaltyOfferFunction implements Function1 {
    public final int index;
    public final String offerId;
    public final DigitalWalletOfferVO offer;

    public DigitalWalletLoyaltyOfferFunction(String str, DigitalWalletOfferVO digitalWalletOfferVO, int index) {
        this.index = index;
        this.offerId = str;
        this.offer = digitalWalletOfferVO;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return DigitalWalletLoyaltyOfferLockerUseCase.Companion.configureOfferTracking((DigitalWalletAnalyticsContext) obj, this.offerId, this.offer);
            default:
                return DigitalWalletLoyaltyOfferLockerUseCase.Companion.configureOfferEventBuilder((Analytics.Builder) obj, this.offerId, this.offer);
        }
    }
}
