/*
 * Exposes one of two PayPalView static calls as a Kotlin no-argument function, so the call is
 * deferred until invoke runs.
 */
package com.bralenor.views;

import kotlin.jvm.functions.Function0;

public final class PayPalViewSupplier implements Function0 {
    public final PayPalView payPalView;
    public final int action;

    public PayPalViewSupplier(PayPalView payPalView, int action) {
        this.action = action;
        this.payPalView = payPalView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Returns whatever c or d yields for the stored view; 0 picks c and every other index
        // picks d.
        switch (this.action) {
            case 0:
                return PayPalView.c(this.payPalView);
            default:
                return PayPalView.d(this.payPalView);
        }
    }
}
