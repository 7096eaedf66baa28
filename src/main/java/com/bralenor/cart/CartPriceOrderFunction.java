/*
 * Routes kotlin Pair updates into one of three CartPriceOrderDelegate status handlers chosen by
 * kind and returns that handler's result.
 */
package com.bralenor.cart;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class CartPriceOrderFunction implements Function1 {
    public final int kind;
    public final CartPriceOrderDelegate delegate;

    public CartPriceOrderFunction(CartPriceOrderDelegate delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            // Every branch casts the value to Pair; kind 0 goes to onPriceOrderStatusChanged, 1 to
            // onEmergencyPizzaUpsellStatus, and any other value to onPbbUpsellStatusChanged.
            case 0:
                return CartPriceOrderDelegate.onPriceOrderStatusChanged(delegate, (Pair) value);
            case 1:
                return CartPriceOrderDelegate.onEmergencyPizzaUpsellStatus(delegate, (Pair) value);
            default:
                return CartPriceOrderDelegate.onPbbUpsellStatusChanged(delegate, (Pair) value);
        }
    }
}
