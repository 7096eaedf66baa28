/*
 * Routes a click to one of four static GpsOptInFragment handlers, selected by a fixed index,
 * passing the fragment and the clicked view.
 */
package com.bralenor.tracker.fragment;

import android.view.View;

public final class GpsOptInFragmentClickListener implements View.OnClickListener {
    /**
     * Fixed for the listener's life, so each distinct handler needs its own listener instance.
     */
    public final int caseIndex;
    public final GpsOptInFragment fragment;

    public GpsOptInFragmentClickListener(GpsOptInFragment gpsOptInFragment, int i) {
        this.caseIndex = i;
        this.fragment = gpsOptInFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                GpsOptInFragment.onTermsClicked(this.fragment, view);
                return;
            case 1:
                GpsOptInFragment.onMinutesFieldClicked(this.fragment, view);
                return;
            case 2:
                GpsOptInFragment.onMinutesSpinnerClicked(this.fragment, view);
                return;
            // Index 3 and any value other than 0, 1 or 2 call onRetryClicked.
            default:
                GpsOptInFragment.onRetryClicked(this.fragment, view);
                return;
        }
    }
}
