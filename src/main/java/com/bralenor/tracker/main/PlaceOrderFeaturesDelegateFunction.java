/*
 * Wraps three static PlaceOrderFeaturesDelegate callbacks as a one-argument Kotlin function. It
 * casts the argument to LoadingDataStatus or Pair according to a fixed index and returns the
 * callback's result.
 */
package com.bralenor.tracker.main;

import com.bralenor.common.kt.model.LoadingDataStatus;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class PlaceOrderFeaturesDelegateFunction implements Function1 {
    public final int caseIndex;
    public final PlaceOrderFeaturesDelegate delegate;

    public PlaceOrderFeaturesDelegateFunction(PlaceOrderFeaturesDelegate placeOrderFeaturesDelegate, int i) {
        this.caseIndex = i;
        this.delegate = placeOrderFeaturesDelegate;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Cases 0 and 1 both take LoadingDataStatus, so a swapped index still casts without error
        // but reaches the other callback.
        switch (this.caseIndex) {
            case 0:
                return PlaceOrderFeaturesDelegate.onAaaStatusChanged(this.delegate, (LoadingDataStatus) obj);
            case 1:
                return PlaceOrderFeaturesDelegate.onLoyaltyActivationStatus(this.delegate, (LoadingDataStatus) obj);
            // Index 2 and every unlisted index expect a Pair.
            default:
                return PlaceOrderFeaturesDelegate.onTargetedOffersResult(this.delegate, (Pair) obj);
        }
    }
}
