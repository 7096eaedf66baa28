/*
 * Adapts two alert-dialog callbacks and one q1_2 callback into static calls on cart delegates,
 * each casting the shared owner field to the delegate type its target method expects.
 */
package com.bralenor.cart;

import android.os.Bundle;

import androidx.fragment.app.q1_2;

import com.bralenor.dialogs.SimpleAlertDialog;

public final class CartCallbacksAdapter
        implements SimpleAlertDialog.DismissListener, SimpleAlertDialog.NeutralButtonListener, q1_2 {
    /**
     * Holds a CartPriceOrderDelegate when used for the two alert callbacks and a
     * CartProductViewDelegate when used for e; a mismatch throws ClassCastException only when that
     * callback fires.
     */
    public final Object owner;

    public CartCallbacksAdapter(Object owner) {
        this.owner = owner;
    }

    // SimpleAlertDialog.NeutralButtonListener <- CartPriceOrderDelegate
    @Override public void onAlertNeutralButtonClicked() {
        CartPriceOrderDelegate.switchToCarryoutAndRetry((CartPriceOrderDelegate) owner);
    }

    // SimpleAlertDialog.DismissListener <- CartPriceOrderDelegate
    @Override public void onAlertDismissed() {
        CartPriceOrderDelegate.PriceOrderResponseCallBack.retryPricingIfCartValid((CartPriceOrderDelegate) owner);
    }

    // q1_2 <- CartProductViewDelegate
    @Override public void e(Bundle bundle, String requestKey) {
        CartProductViewDelegate.onCokeUpsellResult((CartProductViewDelegate) owner, requestKey, bundle);
    }
}
