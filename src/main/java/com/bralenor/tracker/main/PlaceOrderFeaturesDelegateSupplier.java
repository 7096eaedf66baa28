/*
 * Produces one of five results from static PlaceOrderFeaturesDelegate methods, picked by a fixed
 * index, and returns the result unchanged. Each invoke repeats the call, so any side effect of the
 * chosen method happens again on every call.
 */
package com.bralenor.tracker.main;

import kotlin.jvm.functions.Function0;

public final class PlaceOrderFeaturesDelegateSupplier implements Function0 {
    /**
     * Values 0 to 3 pick named methods, while 4 and every other value go to
     * createCarryoutTipsTrackerTileView.
     */
    public final int caseIndex;
    public final PlaceOrderFeaturesDelegate delegate;

    public PlaceOrderFeaturesDelegateSupplier(PlaceOrderFeaturesDelegate placeOrderFeaturesDelegate, int i) {
        this.caseIndex = i;
        this.delegate = placeOrderFeaturesDelegate;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return PlaceOrderFeaturesDelegate.openYouTipWeTipPage(this.delegate);
            case 1:
                return PlaceOrderFeaturesDelegate.createTargetOffersViewModel(this.delegate);
            case 2:
                return PlaceOrderFeaturesDelegate.createEmergencyPizzaView(this.delegate);
            case 3:
                return PlaceOrderFeaturesDelegate.createYouTipWeTipView(this.delegate);
            default:
                return PlaceOrderFeaturesDelegate.createCarryoutTipsTrackerTileView(this.delegate);
        }
    }
}
