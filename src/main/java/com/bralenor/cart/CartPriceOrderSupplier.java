/*
 * Supplies one of two CartPriceOrderDelegate views through a Kotlin Function0: kind 0 calls
 * findCartPriceFailureView and any other kind getSwipeRefreshLayoutOf, with the lookup repeated on
 * each invoke.
 */
package com.bralenor.cart;

import kotlin.jvm.functions.Function0;

public final class CartPriceOrderSupplier implements Function0 {
    public final int kind;
    public final CartPriceOrderDelegate delegate;

    public CartPriceOrderSupplier(CartPriceOrderDelegate delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return CartPriceOrderDelegate.findCartPriceFailureView(delegate);
            default:
                return CartPriceOrderDelegate.getSwipeRefreshLayoutOf(delegate);
        }
    }
}
