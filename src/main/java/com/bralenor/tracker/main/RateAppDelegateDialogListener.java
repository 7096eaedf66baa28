/*
 * Bridges SimpleAlertDialog button callbacks to RateAppDelegate. The neutral button calls
 * onRemindLater and the positive button calls onAcceptRateApp, each receiving the delegate held
 * here.
 */
package com.bralenor.tracker.main;

import com.bralenor.dialogs.SimpleAlertDialog;

public final class RateAppDelegateDialogListener implements SimpleAlertDialog.PositiveButtonListener, SimpleAlertDialog.NeutralButtonListener {
    /**
     * No index field is needed, since each button has its own interface method.
     */
    public final RateAppDelegate delegate;

    public RateAppDelegateDialogListener(RateAppDelegate rateAppDelegate) {
        this.delegate = rateAppDelegate;
    }

    @Override // com.bralenor.dialogs.SimpleAlertDialog.NeutralButtonListener
    public void onAlertNeutralButtonClicked() {
        RateAppDelegate.onRemindLater(this.delegate);
    }

    @Override // com.bralenor.dialogs.SimpleAlertDialog.PositiveButtonListener
    public void onAlertPositiveButtonClicked() {
        RateAppDelegate.onAcceptRateApp(this.delegate);
    }
}
