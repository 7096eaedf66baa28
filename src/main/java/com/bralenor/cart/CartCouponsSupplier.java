/*
 * Exposes four CartCouponsViewDelegate lookups as one Kotlin Function0 chosen by kind; no result
 * is stored here, so each invoke calls the lookup again.
 */
package com.bralenor.cart;

import kotlin.jvm.functions.Function0;

public final class CartCouponsSupplier implements Function0 {
    public final int kind;
    public final CartCouponsViewDelegate delegate;

    public CartCouponsSupplier(CartCouponsViewDelegate delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return CartCouponsViewDelegate.findCouponsContainer(delegate);
            case 1:
                return CartCouponsViewDelegate.findCouponsList(delegate);
            case 2:
                return CartCouponsViewDelegate.findCouponsHeader(delegate);
            default:
                return CartCouponsViewDelegate.getCouponsViewModel(delegate);
        }
    }
}
