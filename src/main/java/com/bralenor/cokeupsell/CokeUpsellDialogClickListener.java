/*
 * Connects clicks inside the upsell dialog to the dialog's static handlers. The session captured
 * at construction is forwarded together with the dialog and the clicked view.
 */
package com.bralenor.cokeupsell;

import android.view.View;

import com.bralenor.MobileAppSession;

// Dispatches a click to one of the dialog's handlers, chosen by index.
public final class CokeUpsellDialogClickListener implements View.OnClickListener {
    public final int index;
    public final CokeUpsellDialog dialog;
    public final MobileAppSession session;

    public CokeUpsellDialogClickListener(CokeUpsellDialog cokeUpsellDialog, MobileAppSession mobileAppSession, int index) {
        this.index = index;
        this.dialog = cokeUpsellDialog;
        this.session = mobileAppSession;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any index other than 0 counts as the secondary action, so an unexpected index triggers
        // that handler instead of raising an error.
        switch (this.index) {
            case 0:
                CokeUpsellDialog.onPrimaryClick(this.dialog, this.session, view);
                return;
            default:
                CokeUpsellDialog.onSecondaryClick(this.dialog, this.session, view);
                return;
        }
    }
}
