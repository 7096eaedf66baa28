/*
 * Feeds observed LiveData values into static HomeActivity handlers, chosen by a selector fixed at
 * construction. Each branch casts the untyped value to the type its handler expects, so a wrong
 * pairing fails with ClassCastException.
 */
package com.bralenor.loadingscreen;

import androidx.lifecycle.Observer;

import kotlin.Pair;

public final class HomeActivityObserver implements Observer {
    // Selects which HomeActivity handler receives the observed value.
    public final int selector;
    public final HomeActivity activity;

    public HomeActivityObserver(HomeActivity homeActivity, int i) {
        this.selector = i;
        this.activity = homeActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.selector;
        HomeActivity homeActivity = this.activity;
        // Any selector below 0 or above 3 reaches the coupon handler.
        switch (i) {
            case 0:
                Pair pair = (Pair) obj;
                HomeActivity.onLoginOrderStatus(homeActivity, pair);
                return;
            case 1:
                HomeActivity.setDigitalWalletMenuVisible(homeActivity, (Boolean) obj);
                return;
            case 2:
                HomeActivity.updateDigitalWalletBadge(homeActivity, (Integer) obj);
                return;
            case 3:
                // Unboxing here makes a null Boolean throw NullPointerException, whereas case 1
                // passes the boxed value, null included, straight through.
                HomeActivity.showAutoEnrolledDialog(homeActivity, ((Boolean) obj).booleanValue());
                return;
            default:
                HomeActivity.onNewOrderCouponResult(homeActivity, (Boolean) obj);
                return;
        }
    }
}
