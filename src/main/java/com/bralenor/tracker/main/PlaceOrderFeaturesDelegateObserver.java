/*
 * Forwards LiveData updates to one of two static PlaceOrderFeaturesDelegate methods, chosen by a
 * fixed index, after casting the value to TargetOfferTypes or LoadingDataStatus.
 */
package com.bralenor.tracker.main;

import androidx.lifecycle.Observer;

import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.targetoffers.model.TargetOfferTypes;

public final class PlaceOrderFeaturesDelegateObserver implements Observer {
    public final int caseIndex;
    public final PlaceOrderFeaturesDelegate delegate;

    public PlaceOrderFeaturesDelegateObserver(PlaceOrderFeaturesDelegate placeOrderFeaturesDelegate, int i) {
        this.caseIndex = i;
        this.delegate = placeOrderFeaturesDelegate;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.caseIndex) {
            case 0:
                PlaceOrderFeaturesDelegate.onCobbTypesChanged(this.delegate, (TargetOfferTypes) obj);
                return;
            // Every index except 0 casts to LoadingDataStatus, so a TargetOfferTypes value
            // arriving here throws ClassCastException.
            default:
                PlaceOrderFeaturesDelegate.onCobbStatusChanged(this.delegate, (LoadingDataStatus) obj);
                return;
        }
    }
}
