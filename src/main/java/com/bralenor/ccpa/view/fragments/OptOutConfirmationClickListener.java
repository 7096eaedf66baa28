/*
 * Routes clicks on the confirmation screen to the fragment's two static handlers, passing both the
 * fragment and the clicked view.
 */
package com.bralenor.ccpa.view.fragments;

import android.view.View;

// Dispatches a click to one of the fragment's handlers, chosen by index.
public final class OptOutConfirmationClickListener implements View.OnClickListener {
    public final int index;
    public final OptOutConfirmationFragment fragment;

    public OptOutConfirmationClickListener(OptOutConfirmationFragment optOutConfirmationFragment, int index) {
        this.index = index;
        this.fragment = optOutConfirmationFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only 0 selects the primary handler; every other index, including negative ones, falls
        // through to the secondary handler.
        switch (this.index) {
            case 0:
                OptOutConfirmationFragment.onPrimaryClick(this.fragment, view);
                return;
            default:
                OptOutConfirmationFragment.onSecondaryClick(this.fragment, view);
                return;
        }
    }
}
