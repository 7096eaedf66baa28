/*
 * Forwards a click to one of two static handlers on LoyaltyEnrollCheckoutView, passing along the
 * stored event listener and the clicked view; the action index fixed at construction decides which
 * handler runs.
 */
package com.bralenor.views;

import android.view.View;

public final class LoyaltyEnrollClickListener implements View.OnClickListener {
    public final LoyaltyEnrollCheckoutView.EventListener listener;
    public final int action;

    public LoyaltyEnrollClickListener(LoyaltyEnrollCheckoutView.EventListener eventListener, int action) {
        this.action = action;
        this.listener = eventListener;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 selects m; every other value, including negatives, falls through to l.
        switch (this.action) {
            case 0:
                LoyaltyEnrollCheckoutView.m(this.listener, view);
                return;
            default:
                LoyaltyEnrollCheckoutView.l(this.listener, view);
                return;
        }
    }
}
