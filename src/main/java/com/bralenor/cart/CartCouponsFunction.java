/*
 * Wraps two CartCouponsViewDelegate callbacks as one Kotlin Function1 and returns whatever the
 * chosen delegate method returns.
 */
package com.bralenor.cart;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class CartCouponsFunction implements Function1 {
    public final int kind;
    public final CartCouponsViewDelegate delegate;

    public CartCouponsFunction(CartCouponsViewDelegate delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return CartCouponsViewDelegate.onRefreshCartViews(delegate, (Boolean) value);
            default:
                return CartCouponsViewDelegate.onCouponStatusChanged(delegate, (Pair) value);
        }
    }
}
