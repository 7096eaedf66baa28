/*
 * Observer shared by two fragments, with the branch picked by selector. 0 passes a Pair to
 * LoginDialogFragment.onLoginResult, and 1 passes a LoadingDataStatus to its
 * onLoadingStatusChanged. Any other value passes a Pair to LoyaltyInfoDialog.onLoyaltyDataChanged.
 * Both the fragment and the observed value are cast to match the chosen branch, so a selector
 * paired with the wrong fragment or value type throws ClassCastException.
 */
package com.bralenor.dialogs;

import androidx.lifecycle.Observer;

import com.bralenor.common.BaseDialogFragment;
import com.bralenor.common.kt.model.LoadingDataStatus;

import kotlin.Pair;

public final class LoginLoyaltyObserver implements Observer {
    public final int selector;

    public final BaseDialogFragment fragment;

    public LoginLoyaltyObserver(BaseDialogFragment baseDialogFragment, int selector) {
        this.selector = selector;
        this.fragment = baseDialogFragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (selector) {
            case 0:
                LoginDialogFragment.onLoginResult((LoginDialogFragment) fragment, (Pair) value);
                return;
            case 1:
                LoginDialogFragment.onLoadingStatusChanged((LoginDialogFragment) fragment, (LoadingDataStatus) value);
                return;
            default:
                LoyaltyInfoDialog.onLoyaltyDataChanged((LoyaltyInfoDialog) fragment, (Pair) value);
                return;
        }
    }
}
