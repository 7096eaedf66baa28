/*
 * Implements q1_2 by handing the Bundle and String it receives in e to one of three static
 * PlaceOrderFeaturesDelegate result handlers, chosen by a fixed index.
 */
package com.bralenor.tracker.main;

import android.os.Bundle;

import androidx.fragment.app.q1_2;

public final class PlaceOrderFeaturesDelegateFragmentListener implements q1_2 {
    public final int caseIndex;
    public final PlaceOrderFeaturesDelegate delegate;

    public PlaceOrderFeaturesDelegateFragmentListener(PlaceOrderFeaturesDelegate placeOrderFeaturesDelegate, int i) {
        this.caseIndex = i;
        this.delegate = placeOrderFeaturesDelegate;
    }

    @Override // androidx.fragment.app.q1_2
    public final void e(Bundle bundle, String str) {
        // The arguments arrive as bundle then str but are passed on as str then bundle, the order
        // the handlers take them in.
        switch (this.caseIndex) {
            case 0:
                PlaceOrderFeaturesDelegate.onEmergencyPizzaResult(this.delegate, str, bundle);
                return;
            case 1:
                PlaceOrderFeaturesDelegate.onActivateLoyaltyResult(this.delegate, str, bundle);
                return;
            // Index 2 and any unlisted value go to onLoyaltyProfileResult.
            default:
                PlaceOrderFeaturesDelegate.onLoyaltyProfileResult(this.delegate, str, bundle);
                return;
        }
    }
}
