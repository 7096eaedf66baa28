/*
 * One click listener class serves six controls on the add-card form; each instance is bound to a
 * single control by its type and forwards the click and the clicked view to the matching
 * AddCreditCardActivity handler.
 */
package com.bralenor.activities;

import android.view.View;

public final class AddCreditCardClickListener implements View.OnClickListener {

    // Selects which AddCreditCardActivity click handler is called.
    public final int type;
    public final AddCreditCardActivity activity;

    public AddCreditCardClickListener(AddCreditCardActivity addCreditCardActivity, int i) {
        this.type = i;
        this.activity = addCreditCardActivity;
    }

    @Override
    public final void onClick(View view) {
        // Types 0 to 4 map to save, scan, expiration, CVV info and billing address, while any
        // other value, negative numbers included, falls to the save-card toggle handler, so a
        // wrong type quietly wires a view to that toggle.
        switch (this.type) {
            case 0:
                AddCreditCardActivity.onSaveClicked(this.activity, view);
                return;
            case 1:
                AddCreditCardActivity.onScanCardClicked(this.activity, view);
                return;
            case 2:
                AddCreditCardActivity.onExpirationClicked(this.activity, view);
                return;
            case 3:
                AddCreditCardActivity.onCvvInfoClicked(this.activity, view);
                return;
            case 4:
                AddCreditCardActivity.onBillingAddressClicked(this.activity, view);
                return;
            default:
                AddCreditCardActivity.onSaveCardToggleClicked(this.activity, view);
                return;
        }
    }
}
