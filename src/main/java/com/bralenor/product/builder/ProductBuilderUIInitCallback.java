/*
 * Serves as a one-argument Kotlin callback for ProductBuilderUIInitDelegate: invoke casts its
 * argument to the type the chosen static method expects and returns that method's result.
 */
package com.bralenor.product.builder;

import kotlin.jvm.functions.Function1;

// Forwards a value to one of the delegate's callbacks, chosen by kind.
public final class ProductBuilderUIInitCallback implements Function1 {
    public final ProductBuilderUIInitDelegate delegate;
    public final int kind;

    public ProductBuilderUIInitCallback(ProductBuilderUIInitDelegate delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object callbackParam) {
        switch (kind) {
            // Kind 0 expects a String, and every other kind expects a Boolean; an argument of the
            // wrong type throws ClassCastException.
            case 0:
                return ProductBuilderUIInitDelegate.onToppingsErrorStatus(delegate, (String) callbackParam);
            case 1:
                return ProductBuilderUIInitDelegate.onExtraToppingFlagChanged(delegate, (Boolean) callbackParam);
            default:
                return ProductBuilderUIInitDelegate.onPanPizzaFlagChanged(delegate, (Boolean) callbackParam);
        }
    }
}
