/*
 * Adapts three static GpsOptInFragment callbacks to a one-argument Kotlin function. A fixed index
 * decides whether the argument is cast to String, TrackerOrderStatus or LoadingDataStatus, and
 * whatever the callback returns is returned unchanged.
 */
package com.bralenor.tracker.fragment;

import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;

import kotlin.jvm.functions.Function1;

public final class GpsOptInFragmentFunction implements Function1 {
    public final int caseIndex;
    public final GpsOptInFragment fragment;

    public GpsOptInFragmentFunction(GpsOptInFragment gpsOptInFragment, int i) {
        this.caseIndex = i;
        this.fragment = gpsOptInFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // An argument of the wrong type for the chosen case raises ClassCastException before the
        // callback runs.
        switch (this.caseIndex) {
            case 0:
                return GpsOptInFragment.onMinutesChanged(this.fragment, (String) obj);
            case 1:
                return GpsOptInFragment.onTrackerStatusChanged(this.fragment, (TrackerOrderStatus) obj);
            default:
                return GpsOptInFragment.onLoadingStatusChanged(this.fragment, (LoadingDataStatus) obj);
        }
    }
}
