/*
 * Feeds Boolean values into CartMainActivity through one Kotlin Function1: kind 0 calls
 * updateCheckoutEnabled, kind 1 refreshCheckoutCount, and any other kind refreshCheckoutLabel.
 */
package com.bralenor.cart;

import kotlin.jvm.functions.Function1;

public final class CartMainFunction implements Function1 {
    public final int kind;
    public final CartMainActivity activity;

    public CartMainFunction(CartMainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return CartMainActivity.updateCheckoutEnabled(activity, (Boolean) value);
            case 1:
                return CartMainActivity.refreshCheckoutCount(activity, (Boolean) value);
            default:
                return CartMainActivity.refreshCheckoutLabel(activity, (Boolean) value);
        }
    }
}
