/*
 * Gives Kotlin Function0 access to four CartProductViewDelegate view lookups chosen by kind: 0 the
 * product container, 1 the product item container, 2 the addition charge view, and any other value
 * the mix and match upsell view. No result is cached, so each invoke repeats the lookup.
 */
package com.bralenor.cart;

import kotlin.jvm.functions.Function0;

public final class CartProductViewSupplier implements Function0 {
    public final int kind;
    public final CartProductViewDelegate delegate;

    public CartProductViewSupplier(CartProductViewDelegate delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return CartProductViewDelegate.findProductContainer(delegate);
            case 1:
                return CartProductViewDelegate.findProductItemContainer(delegate);
            case 2:
                return CartProductViewDelegate.findAdditionChargeView(delegate);
            default:
                return CartProductViewDelegate.findMixAndMatchUpsellView(delegate);
        }
    }
}
