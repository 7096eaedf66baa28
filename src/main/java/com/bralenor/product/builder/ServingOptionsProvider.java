/*
 * Wraps a ServingOptionsDelegate and a fixed kind as a no-argument Kotlin function; invoke calls
 * the crust handler for kind 0 and the flavor handler for every other kind, returning the
 * handler's result.
 */
package com.bralenor.product.builder;

import kotlin.jvm.functions.Function0;

// Runs one of the delegate's option handlers, chosen by kind.
public final class ServingOptionsProvider implements Function0 {
    public final int kind;
    public final ServingOptionsDelegate delegate;
    public ServingOptionsProvider(ServingOptionsDelegate delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ServingOptionsDelegate.onCrustOptionTapped(delegate);
            default:
                return ServingOptionsDelegate.onFlavorOptionTapped(delegate);
        }
    }
}
