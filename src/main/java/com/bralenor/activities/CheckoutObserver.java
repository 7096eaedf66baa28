/*
 * Feeds the many LiveData streams observed by the checkout screen into CheckoutActivity through
 * one Observer class, with type selecting both the handler and the cast applied to the emitted
 * value. Each observe call has to pair its stream with the matching type, because the branches
 * expect Response, LoadingDataStatus, Boolean, TargetedPromotion, Pair or StoreProfile values.
 */
package com.bralenor.activities;

import androidx.lifecycle.Observer;

import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.coupon.TargetedPromotion;
import com.bralenor.ecommerce.order.models.store.StoreProfile;

import kotlin.Pair;

public final class CheckoutObserver implements Observer {

    // Selects which CheckoutActivity handler receives the value.
    public final int type;
    public final CheckoutActivity activity;

    public CheckoutObserver(CheckoutActivity checkoutActivity, int i) {
        this.type = i;
        this.activity = checkoutActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // Types 0 to 10 have explicit handlers, and 11 or any other value is treated as a loaded
        // StoreProfile. Some branches share a value type: 0 and 3 take Response, 2, 4 and 5 take
        // Boolean, 1, 6 and 7 take LoadingDataStatus, and 9 and 10 take Pair. Swapping numbers
        // within one of those groups routes data to the wrong handler with no error, while a wrong
        // value type throws ClassCastException.
        switch (this.type) {
            case 0:
                CheckoutActivity.onPlaceOrderResponse(this.activity, (Response) obj);
                return;
            case 1:
                CheckoutActivity.handleCheckoutSignInStatus(this.activity, (LoadingDataStatus) obj);
                return;
            case 2:
                CheckoutActivity.showLoyaltyAutoEnrolledDialog(this.activity, (Boolean) obj);
                return;
            case 3:
                CheckoutActivity.handlePriceOrderResult(this.activity, (Response) obj);
                return;
            case 4:
                CheckoutActivity.handleAnonymousSignIn(this.activity, (Boolean) obj);
                return;
            case 5:
                CheckoutActivity.handleLoadingToggle(this.activity, (Boolean) obj);
                return;
            case 6:
                CheckoutActivity.handleLoyaltyVerificationStatus(this.activity, (LoadingDataStatus) obj);
                return;
            case 7:
                CheckoutActivity.handleStoreServiceStatus(this.activity, (LoadingDataStatus) obj);
                return;
            case 8:
                CheckoutActivity.checkStoreSupportsCoupon(this.activity, (TargetedPromotion) obj);
                return;
            case 9:
                CheckoutActivity.handleStoreCouponResult(this.activity, (Pair) obj);
                return;
            case 10:
                CheckoutActivity.handleOrderTrackerRequest(this.activity, (Pair) obj);
                return;
            default:
                CheckoutActivity.handleStoreProfileLoaded(this.activity, (StoreProfile) obj);
                return;
        }
    }
}
