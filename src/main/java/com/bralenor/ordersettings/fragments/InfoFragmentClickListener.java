/*
 * Holds a fragment and a kind fixed at construction, and on each click passes both the fragment
 * and the clicked view to a static handler on OrderSettingsInfoFragment picked by that kind.
 */
package com.bralenor.ordersettings.fragments;

import android.view.View;

// Routes a click to one of the fragment's click handlers, chosen by kind.
public final class InfoFragmentClickListener implements View.OnClickListener {

    public final int kind;
    public final OrderSettingsInfoFragment fragment;

    public InfoFragmentClickListener(OrderSettingsInfoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                OrderSettingsInfoFragment.onSettingsEditAddressClick(fragment, v);
                return;
            }
            case 1: {
                OrderSettingsInfoFragment.onReturnToCartClick(fragment, v);
                return;
            }
            // Any kind other than 0 or 1, including negative values, reaches this branch, so the
            // edit-address handler is the fallback.
            default: {
                OrderSettingsInfoFragment.onEditAddressClick(fragment, v);
                return;
            }
        }
    }
}
