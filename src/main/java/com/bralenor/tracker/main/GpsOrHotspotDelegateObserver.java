/*
 * Forwards LiveData values to one of three static GpsOrHotspotDelegateDelegate methods, picked by
 * a fixed index, after casting each value to the Boolean or StoreProfile that method needs.
 */
package com.bralenor.tracker.main;

import androidx.lifecycle.Observer;

import com.bralenor.ecommerce.order.models.store.StoreProfile;

public final class GpsOrHotspotDelegateObserver implements Observer {
    public final int caseIndex;
    public final GpsOrHotspotDelegateDelegate delegate;

    public GpsOrHotspotDelegateObserver(GpsOrHotspotDelegateDelegate gpsOrHotspotDelegateDelegate, int i) {
        this.caseIndex = i;
        this.delegate = gpsOrHotspotDelegateDelegate;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Cases 0 and 1 both expect a Boolean, so swapping those two indexes still compiles and
        // casts without error but calls the wrong method.
        switch (this.caseIndex) {
            case 0:
                GpsOrHotspotDelegateDelegate.onRemoveAllGpsFragmentsRequested(this.delegate, (Boolean) obj);
                return;
            case 1:
                GpsOrHotspotDelegateDelegate.resizeMapContainer(this.delegate, (Boolean) obj);
                return;
            // Index 2 and any unlisted value treat the update as a StoreProfile.
            default:
                GpsOrHotspotDelegateDelegate.onStoreProfileLoaded(this.delegate, (StoreProfile) obj);
                return;
        }
    }
}
