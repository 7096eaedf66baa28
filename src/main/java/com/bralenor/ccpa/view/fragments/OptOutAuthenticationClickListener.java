/*
 * Routes clicks on the authentication screen to the fragment. Index 0 goes straight to the
 * fragment's view model, and any other index goes to the fragment's static secondary handler
 * together with the clicked view.
 */
package com.bralenor.ccpa.view.fragments;

import android.view.View;

// Dispatches a click to one of the fragment's handlers, chosen by index.
public final class OptOutAuthenticationClickListener implements View.OnClickListener {
    public final int index;
    public final OptOutAuthenticationFragment fragment;

    public OptOutAuthenticationClickListener(OptOutAuthenticationFragment optOutAuthenticationFragment, int index) {
        this.index = index;
        this.fragment = optOutAuthenticationFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // The view model is fetched from the fragment on each click rather than captured,
                // and the clicked view is not passed on.
                this.fragment.getViewModel().onClickAuthenticateUser();
                return;
            default:
                OptOutAuthenticationFragment.onSecondaryClick(this.fragment, view);
                return;
        }
    }
}
