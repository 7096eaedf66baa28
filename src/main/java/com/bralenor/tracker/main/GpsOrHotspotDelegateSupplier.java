/*
 * Produces one of three objects for a GpsOrHotspotDelegateDelegate by calling the static method
 * chosen by a fixed index. Each invoke makes a fresh call, with no caching here.
 */
package com.bralenor.tracker.main;

import kotlin.jvm.functions.Function0;

public final class GpsOrHotspotDelegateSupplier implements Function0 {
    public final int caseIndex;
    public final GpsOrHotspotDelegateDelegate delegate;

    public GpsOrHotspotDelegateSupplier(GpsOrHotspotDelegateDelegate gpsOrHotspotDelegateDelegate, int i) {
        this.caseIndex = i;
        this.delegate = gpsOrHotspotDelegateDelegate;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return GpsOrHotspotDelegateDelegate.findGpsHotSpotTrackerViewModel(this.delegate);
            case 1:
                return GpsOrHotspotDelegateDelegate.findMapContainer(this.delegate);
            // Index 2 and any other unlisted index return the result of
            // findFullGpsBigMapContainer.
            default:
                return GpsOrHotspotDelegateDelegate.findFullGpsBigMapContainer(this.delegate);
        }
    }
}
