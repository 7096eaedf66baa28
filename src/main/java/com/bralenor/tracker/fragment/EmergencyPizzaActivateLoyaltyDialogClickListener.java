/*
 * Forwards a click to one of three static EmergencyPizzaActivateLoyaltyDialog handlers, chosen by
 * the index fixed at construction, passing the dialog and the clicked view.
 */
package com.bralenor.tracker.fragment;

import android.view.View;

public final class EmergencyPizzaActivateLoyaltyDialogClickListener implements View.OnClickListener {
    /**
     * 0 selects the terms handler and 1 the close handler. 2 and every other value fall to the
     * default activate handler.
     */
    public final int caseIndex;
    public final EmergencyPizzaActivateLoyaltyDialog dialog;

    public EmergencyPizzaActivateLoyaltyDialogClickListener(EmergencyPizzaActivateLoyaltyDialog emergencyPizzaActivateLoyaltyDialog, int i) {
        this.caseIndex = i;
        this.dialog = emergencyPizzaActivateLoyaltyDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                EmergencyPizzaActivateLoyaltyDialog.onTermsClick(this.dialog, view);
                return;
            case 1:
                EmergencyPizzaActivateLoyaltyDialog.onCloseClick(this.dialog, view);
                return;
            default:
                EmergencyPizzaActivateLoyaltyDialog.onActivateClick(this.dialog, view);
                return;
        }
    }
}
