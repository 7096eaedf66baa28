/*
 * Exposes two CartProductViewDelegate callbacks as one Kotlin Function1: kind 0 passes a Boolean
 * to onRefreshCartViews, and any other kind passes a Pair to onCouponPricingChanged.
 */
package com.bralenor.cart;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class CartProductViewFunction implements Function1 {
    public final int kind;
    public final CartProductViewDelegate delegate;

    public CartProductViewFunction(CartProductViewDelegate delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return CartProductViewDelegate.onRefreshCartViews(delegate, (Boolean) value);
            default:
                return CartProductViewDelegate.onCouponPricingChanged(delegate, (Pair) value);
        }
    }
}
