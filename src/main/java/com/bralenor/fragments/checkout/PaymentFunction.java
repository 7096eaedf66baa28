/*
 * A Kotlin no-argument function that, when invoked, calls PaymentFragment.runPayPalButtonClick for
 * kind 0 and runVenmoButtonClick for every other kind. It returns whatever that call returns.
 */
package com.bralenor.fragments.checkout;

import kotlin.jvm.functions.Function0;

public final class PaymentFunction implements Function0 {
    public final int kind;
    public final PaymentFragment fragment;

    public PaymentFunction(PaymentFragment paymentFragment, int kind) {
        this.kind = kind;
        this.fragment = paymentFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return PaymentFragment.runPayPalButtonClick(this.fragment);
            default:
                return PaymentFragment.runVenmoButtonClick(this.fragment);
        }
    }
}
