/*
 * Wraps a fixed OrderProduct as a one-argument Kotlin predicate. Each call casts its argument to
 * OrderProduct and returns a boxed Boolean from one of two MenuViewModel matchers, chosen by the
 * kind set at construction.
 */
package com.bralenor.product.menu.viewmodel;

import com.bralenor.ecommerce.order.models.order.OrderProduct;

import kotlin.jvm.functions.Function1;

public final class OrderProductPredicate implements Function1 {
    public final int kind;
    public final OrderProduct product;

    public OrderProductPredicate(OrderProduct orderProduct, int kind) {
        this.kind = kind;
        this.product = orderProduct;
    }

    // kind selects whether historical or recently ordered products are matched
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The stored product is passed first and the tested one second.
                return Boolean.valueOf(MenuViewModel.matchesHistoricalOrderProduct(this.product, (OrderProduct) obj));
            default:
                // Any kind other than 0 uses the recently ordered matcher.
                return Boolean.valueOf(MenuViewModel.matchesRecentlyOrderedProduct(this.product, (OrderProduct) obj));
        }
    }
}
