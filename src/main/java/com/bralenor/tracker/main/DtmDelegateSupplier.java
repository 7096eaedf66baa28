/*
 * Produces one of four objects for a DtmDelegate by calling the matching static method on
 * DtmDelegate.Companion, picked by a fixed index. Every invoke repeats the call.
 */
package com.bralenor.tracker.main;

import kotlin.jvm.functions.Function0;

public final class DtmDelegateSupplier implements Function0 {
    public final int caseIndex;
    public final DtmDelegate delegate;

    public DtmDelegateSupplier(DtmDelegate dtmDelegate, int i) {
        this.caseIndex = i;
        this.delegate = dtmDelegate;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return DtmDelegate.Companion.createGpsHotSpotTrackerViewModel(this.delegate);
            case 1:
                return DtmDelegate.Companion.createDtmEtaViewModel(this.delegate);
            case 2:
                return DtmDelegate.Companion.findMapContainer(this.delegate);
            // Index 3 and any other unlisted value return the result of
            // findFullGpsBigMapContainer.
            default:
                return DtmDelegate.Companion.findFullGpsBigMapContainer(this.delegate);
        }
    }
}
