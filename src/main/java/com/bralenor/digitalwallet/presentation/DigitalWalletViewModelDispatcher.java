/*
 * Serves as one single-argument lambda type for twenty-three view model helpers, with no captured
 * state beyond the index. Each index fixes both the helper and the argument type it casts to.
 * Indices 0 to 5, 18 and 19 take a Context. Indices 6 to 13, 20, 21 and the default build objects
 * from a MobileAppSession. Indices 14 and 15 take a DigitalWalletAnalyticsContext, and 16 and 17
 * take an Analytics.Builder.
 */
package com.bralenor.digitalwallet.presentation;

import android.content.Context;

import com.bralenor.MobileAppSession;
import com.bralenor.analytics.Analytics;
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalyticsContext;

import kotlin.jvm.functions.Function1;

public final class DigitalWalletViewModelDispatcher implements Function1 {
    /**
     * The only state. Because nothing else is captured, instances with the same index behave
     * identically.
     */
    public final int index;

    public DigitalWalletViewModelDispatcher(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return DigitalWalletViewModel$fetchOptions$1.getPizzaProfileTitle((Context) obj);
            case 1:
                return DigitalWalletViewModel$fetchOptions$1.getPizzaProfileDescription((Context) obj);
            case 2:
                return DigitalWalletViewModel$fetchOptions$1.getCouponTitle((Context) obj);
            case 3:
                return DigitalWalletViewModel$fetchOptions$1.getCouponDescription((Context) obj);
            case 4:
                return DigitalWalletViewModel$fetchWelcomeBanner$1.myDealsTitle((Context) obj);
            case 5:
                return DigitalWalletViewModel$fetchWelcomeBanner$1.welcomeBannerDescription((Context) obj);
            case 6:
                return DigitalWalletViewModel.createDominosDropsUseCase((MobileAppSession) obj);
            case 7:
                return DigitalWalletViewModel.createRedeemUseCase((MobileAppSession) obj);
            case 8:
                return DigitalWalletViewModel.createStoreProfile((MobileAppSession) obj);
            case 9:
                return DigitalWalletViewModel.createLoyaltyEnrollmentUseCase((MobileAppSession) obj);
            case 10:
                return DigitalWalletViewModel.createLoyaltyProductsUseCase((MobileAppSession) obj);
            case 11:
                return DigitalWalletViewModel.createLoyaltyOfferLockerUseCase((MobileAppSession) obj);
            case 12:
                return DigitalWalletViewModel.createPromoPresentationUseCase((MobileAppSession) obj);
            case 13:
                return DigitalWalletViewModel.createBonusChallengeViewModel((MobileAppSession) obj);
            // Indices 14 and 15 configure an analytics context, while 16 and 17 work on a builder;
            // these two pairs are not interchangeable.
            case 14:
                return DigitalWalletViewModel.configureRedemptionPopupGotIt((DigitalWalletAnalyticsContext) obj);
            case 15:
                return DigitalWalletViewModel.configureRedemptionErrorTrack((DigitalWalletAnalyticsContext) obj);
            case 16:
                return DigitalWalletViewModel.setGotItEventName((Analytics.Builder) obj);
            case 17:
                return DigitalWalletViewModel.setRedemptionErrorEventName((Analytics.Builder) obj);
            case 18:
                return DigitalWalletViewModel.getEmptyWalletDescription((Context) obj);
            case 19:
                return DigitalWalletViewModel.getEmptyWalletButtonText((Context) obj);
            case 20:
                return DigitalWalletViewModel.createLoyaltyUseCase((MobileAppSession) obj);
            case 21:
                return DigitalWalletViewModel.createBadgeOfferCountUseCase((MobileAppSession) obj);
            // Index 22 and every value outside 0 to 21, including negatives, build the loyalty
            // badge offer count use case.
            default:
                return DigitalWalletViewModel.createLoyaltyBadgeOfferCountUseCase((MobileAppSession) obj);
        }
    }
}
