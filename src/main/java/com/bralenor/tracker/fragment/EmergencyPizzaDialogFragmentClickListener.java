/*
 * Forwards a click to one of three static EmergencyPizzaDialogFragment handlers, passing the
 * fragment and the view, with the target chosen by a fixed index.
 */
package com.bralenor.tracker.fragment;

import android.view.View;

public final class EmergencyPizzaDialogFragmentClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final EmergencyPizzaDialogFragment fragment;

    public EmergencyPizzaDialogFragmentClickListener(EmergencyPizzaDialogFragment emergencyPizzaDialogFragment, int i) {
        this.caseIndex = i;
        this.fragment = emergencyPizzaDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                EmergencyPizzaDialogFragment.onCloseClick(this.fragment, view);
                return;
            case 1:
                EmergencyPizzaDialogFragment.onNotNowClick(this.fragment, view);
                return;
            // Index 2 and any value other than 0 or 1 run onGoToWalletClick.
            default:
                EmergencyPizzaDialogFragment.onGoToWalletClick(this.fragment, view);
                return;
        }
    }
}
