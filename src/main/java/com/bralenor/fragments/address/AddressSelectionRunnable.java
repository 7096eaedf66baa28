/*
 * Runs one of three fragment selection handlers, chosen by kind: 0 calls
 * AddressBusinessFragment$1.onItemSelected, 1 calls AddressHouseFragment$2.onItemSelected, and any
 * other value calls AddressOtherFragment$1.onItemSelected.
 */
package com.bralenor.fragments.address;

import android.widget.AdapterView;

public final class AddressSelectionRunnable implements Runnable {
    public final int kind;
    public final AdapterView.OnItemSelectedListener listener;

    public AddressSelectionRunnable(AdapterView.OnItemSelectedListener onItemSelectedListener, int kind) {
        this.kind = kind;
        this.listener = onItemSelectedListener;
    }

    @Override
    public final void run() {
        // The listener is cast to the handler's type for its kind, so a kind paired with a
        // different listener class throws ClassCastException when run.
        switch (this.kind) {
            case 0:
                AddressBusinessFragment$1.onItemSelected((AddressBusinessFragment$1) this.listener);
                return;
            case 1:
                AddressHouseFragment$2.onItemSelected((AddressHouseFragment$2) this.listener);
                return;
            default:
                AddressOtherFragment$1.onItemSelected((AddressOtherFragment$1) this.listener);
                return;
        }
    }
}
