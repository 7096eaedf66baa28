/*
 * Routes a view click to one of three fragments' handleViewClick by kind: 0 goes to
 * AddressBaseFragment, 1 to AddressConfirmFragment, and any other value to AddressTypeFragment.
 */
package com.bralenor.fragments.address;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class AddressViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Fragment host;

    public AddressViewClickListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.host = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The host is cast to the fragment class for the kind, so a mismatched kind and host fails
        // with ClassCastException on click.
        switch (this.kind) {
            case 0:
                AddressBaseFragment.handleViewClick((AddressBaseFragment) this.host, view);
                return;
            case 1:
                AddressConfirmFragment.handleViewClick((AddressConfirmFragment) this.host, view);
                return;
            default:
                AddressTypeFragment.handleViewClick((AddressTypeFragment) this.host, view);
                return;
        }
    }
}
