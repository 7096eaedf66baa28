/*
 * Shares one click listener class among cart-screen buttons, choosing by kind between four
 * CartMainActivity handlers and one OrderSettingsDelegate handler, each given the clicked View.
 */
package com.bralenor.cart;

import android.view.View;

public final class CartMainClickDispatcher implements View.OnClickListener {
    public final int kind;
    /**
     * A CartMainActivity for kinds 0 to 3; an OrderSettingsDelegate for every other kind, which
     * reaches the default branch.
     */
    public final Object target;

    /**
     * Parameter order is target then kind, the reverse of CartClickDispatcher's constructor.
     */
    public CartMainClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                CartDigitalWalletDelegate.onDigitalWalletViewClick((CartMainActivity) target, view);
                break;
            case 1:
                CartMainActivity.onMenuClick((CartMainActivity) target, view);
                break;
            case 2:
                CartMainActivity.onCouponClick((CartMainActivity) target, view);
                break;
            case 3:
                CartMainActivity.onCheckoutClick((CartMainActivity) target, view);
                break;
            default:
                OrderSettingsDelegate.onCartAddressClicked((OrderSettingsDelegate) target, view);
                break;
        }
    }
}
