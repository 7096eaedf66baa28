/*
 * Forwards LiveData updates to one of two instance methods on a TrackerStatusPill, chosen by a
 * fixed index, after casting the value to Boolean or TrackerOrderStatus.
 */
package com.bralenor.tracker.main;

import androidx.lifecycle.Observer;

import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;

public final class TrackerStatusPillObserver implements Observer {
    public final int caseIndex;
    public final TrackerStatusPill pill;

    public TrackerStatusPillObserver(TrackerStatusPill trackerStatusPill, int i) {
        this.caseIndex = i;
        this.pill = trackerStatusPill;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.caseIndex) {
            case 0:
                this.pill.onTrackerWebThemeFailed((Boolean) obj);
                return;
            // These branches call instance methods on the pill directly instead of static ones.
            // Every index except 0 treats the value as a TrackerOrderStatus.
            default:
                this.pill.onTrackerStatusChanged((TrackerOrderStatus) obj);
                return;
        }
    }
}
