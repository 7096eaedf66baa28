/*
 * Binds an offer id and an offer to one of two view model analytics helpers that get their
 * receiver at call time. Index 0 labels an Analytics.Builder and any other index configures a
 * DigitalWalletAnalyticsContext.
 */
package com.bralenor.digitalwallet.presentation;

import com.bralenor.analytics.Analytics;
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalyticsContext;
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO;

import kotlin.jvm.functions.Function1;

public final class DigitalWalletViewModelOfferFunction implements Function1 {
    public final int index;
    public final String offerId;
    public final DigitalWalletOfferVO offer;

    public DigitalWalletViewModelOfferFunction(String str, DigitalWalletOfferVO digitalWalletOfferVO, int index) {
        this.index = index;
        this.offerId = str;
        this.offer = digitalWalletOfferVO;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return DigitalWalletViewModel.configureOfferEventLabel(this.offerId, this.offer, (Analytics.Builder) obj);
            default:
                return DigitalWalletViewModel.configureOfferEvent(this.offerId, this.offer, (DigitalWalletAnalyticsContext) obj);
        }
    }
}
