/*
 * Feeds LiveData updates into one of three static DeliveryTrackerFragment methods, picked by a
 * fixed index. The untyped value is first cast to the type that method expects, so the index must
 * match the LiveData this observer is attached to.
 */
package com.bralenor.tracker.fragment;

import androidx.lifecycle.Observer;

import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.tracker.viewmodel.TrackerViewModel;

import kotlin.Pair;

public final class DeliveryTrackerFragmentObserver implements Observer {
    public final int caseIndex;
    public final DeliveryTrackerFragment fragment;

    public DeliveryTrackerFragmentObserver(DeliveryTrackerFragment deliveryTrackerFragment, int i) {
        this.caseIndex = i;
        this.fragment = deliveryTrackerFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Each cast throws ClassCastException if the observed value has another type, while a null
        // value passes the cast unchanged.
        switch (this.caseIndex) {
            case 0:
                DeliveryTrackerFragment.handleDriverInfoResult(this.fragment, (Pair) obj);
                return;
            case 1:
                DeliveryTrackerFragment.dispatchFullScreenText(this.fragment, (TrackerViewModel.TrackerStatusData) obj);
                return;
            default:
                DeliveryTrackerFragment.dispatchNewTrackerStatus(this.fragment, (TrackerOrderStatus) obj);
                return;
        }
    }
}
