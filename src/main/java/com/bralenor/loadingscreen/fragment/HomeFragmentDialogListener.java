/*
 * Serves two unrelated dialog callbacks through one pair of untyped fields. On dismissal, target
 * is treated as a HomeFragment and payload as a HistoricalOrder. On the neutral button, target is
 * treated as a HomeFragment$3 and payload as a String.
 */
package com.bralenor.loadingscreen.fragment;

import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;

import java.io.Serializable;

public final class HomeFragmentDialogListener implements SimpleAlertDialog.NeutralButtonListener, SimpleAlertDialog.DismissListener {
    public final Object target;
    public final Serializable payload;

    /**
     * Nothing ties the field types to the callback in use, so an instance built for dismissal
     * throws ClassCastException if its neutral button fires.
     */
    public HomeFragmentDialogListener(Object target, Serializable payload) {
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onAlertDismissed() {
        HomeFragment.onHistoricalOrderDialogDismissed((HomeFragment) this.target, (HistoricalOrder) this.payload);
    }

    @Override
    public void onAlertNeutralButtonClicked() {
        HomeFragment$3.handleNeutralButton((HomeFragment$3) this.target, (String) this.payload);
    }
}
