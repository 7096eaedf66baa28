/*
 * Binds a loyalty product, a view model and analytics to a coupon action that receives the
 * LoyaltyProductCoupon at call time. The constructor used fixes the index: the session constructor
 * sets 0 for the redeem action, and the sectioned-products constructor sets 1 for the locked
 * action. The shared $session$inlined field carries either the session or the sectioned products,
 * and invoke casts it back to match.
 */
package com.bralenor.digitalwallet.presentation;

import com.bralenor.MobileAppSession;
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics;
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletLoyaltySectionedProductsVO;
import com.bralenor.loyalty.model.LoyaltyProduct;
import com.bralenor.loyalty.model.LoyaltyProductCoupon;

import kotlin.jvm.functions.Function1;

public final class DigitalWalletLoyaltyProductFunction implements Function1 {
    public final DigitalWalletAnalytics $analytics;
    public final LoyaltyProduct $product;
    // A MobileAppSession for index 0, a DigitalWalletLoyaltySectionedProductsVO otherwise
    public final Object $session$inlined;
    public final DigitalWalletViewModel $viewModel;
    public final int index;

    /**
     * Sets index 0, so invoke casts $session$inlined to MobileAppSession and calls the redeem
     * action.
     */
    public DigitalWalletLoyaltyProductFunction(LoyaltyProduct loyaltyProduct, DigitalWalletViewModel digitalWalletViewModel, MobileAppSession mobileAppSession, DigitalWalletAnalytics digitalWalletAnalytics) {
        this.index = 0;
        this.$product = loyaltyProduct;
        this.$viewModel = digitalWalletViewModel;
        this.$session$inlined = mobileAppSession;
        this.$analytics = digitalWalletAnalytics;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                // The argument order differs between branches: the redeem action takes the view
                // model before the session, and the locked action takes the products before the
                // view model.
                return DigitalWalletViewModel$fetchLoyaltyProducts$2.redeemProductCouponAction(this.$product, this.$viewModel, (MobileAppSession) this.$session$inlined, this.$analytics, (LoyaltyProductCoupon) obj);
            default:
                return DigitalWalletViewModel$fetchLoyaltyProducts$2.lockedProductCouponAction(this.$product, (DigitalWalletLoyaltySectionedProductsVO) this.$session$inlined, this.$viewModel, this.$analytics, (LoyaltyProductCoupon) obj);
        }
    }

    /**
     * Sets index 1, so the $session$inlined cast in invoke always matches the constructor used;
     * only the coupon argument can still be of the wrong type.
     */
    public DigitalWalletLoyaltyProductFunction(LoyaltyProduct loyaltyProduct, DigitalWalletLoyaltySectionedProductsVO digitalWalletLoyaltySectionedProductsVO, DigitalWalletViewModel digitalWalletViewModel, DigitalWalletAnalytics digitalWalletAnalytics) {
        this.index = 1;
        this.$product = loyaltyProduct;
        this.$session$inlined = digitalWalletLoyaltySectionedProductsVO;
        this.$viewModel = digitalWalletViewModel;
        this.$analytics = digitalWalletAnalytics;
    }
}
