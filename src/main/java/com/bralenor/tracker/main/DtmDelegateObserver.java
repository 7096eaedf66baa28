/*
 * Passes LiveData updates to one of three static DtmDelegate methods, selected by a fixed index,
 * together with the TrackerDtmInfoView held here. The untyped value is cast to EtaDistanceMode or
 * Boolean first.
 */
package com.bralenor.tracker.main;

import androidx.lifecycle.Observer;

import com.bralenor.dtm.api.model.EtaDistanceMode;
import com.bralenor.tracker.views.TrackerDtmInfoView;

public final class DtmDelegateObserver implements Observer {
    public final int caseIndex;
    public final TrackerDtmInfoView view;

    public DtmDelegateObserver(TrackerDtmInfoView trackerDtmInfoView, int i) {
        this.caseIndex = i;
        this.view = trackerDtmInfoView;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.caseIndex) {
            case 0:
                DtmDelegate.onCustomerEtaChanged(this.view, (EtaDistanceMode) obj);
                return;
            case 1:
                DtmDelegate.onDriverArrivedChanged(this.view, (Boolean) obj);
                return;
            // Index 2 and any unlisted value go to onPauseChanged, and a null Boolean is passed
            // through as null.
            default:
                DtmDelegate.onPauseChanged(this.view, (Boolean) obj);
                return;
        }
    }
}
