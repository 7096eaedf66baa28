/*
 * Provides three factory calls as a Kotlin Function0: kinds 0 and 1 call CartMainActivity's
 * provideViewModel and provideMenuHelper, and any other kind calls
 * UpsellDelegate.createUpsellViewModel.
 */
package com.bralenor.cart;

import kotlin.jvm.functions.Function0;

public final class CartMainSupplier implements Function0 {
    public final int kind;
    /**
     * A CartMainActivity for kinds 0 and 1, an UpsellDelegate otherwise.
     */
    public final Object target;

    public CartMainSupplier(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return CartMainActivity.provideViewModel((CartMainActivity) target);
            case 1:
                return CartMainActivity.provideMenuHelper((CartMainActivity) target);
            default:
                return UpsellDelegate.createUpsellViewModel((UpsellDelegate) target);
        }
    }
}
