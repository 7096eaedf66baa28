/*
 * Wraps one of six ThirdPartyPaymentView static calls as a Kotlin Function0 and returns that
 * call's result when invoked; the action index chosen at construction fixes which call runs.
 */
package com.bralenor.views;

import kotlin.jvm.functions.Function0;

public final class ThirdPartyPaymentSupplier implements Function0 {
    public final ThirdPartyPaymentView view;
    public final int action;

    public ThirdPartyPaymentSupplier(ThirdPartyPaymentView thirdPartyPaymentView, int action) {
        this.action = action;
        this.view = thirdPartyPaymentView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Indices 0 to 4 select a, b, g, c and e; 5 or any other value selects d.
        switch (this.action) {
            case 0:
                return ThirdPartyPaymentView.a(this.view);
            case 1:
                return ThirdPartyPaymentView.b(this.view);
            case 2:
                return ThirdPartyPaymentView.g(this.view);
            case 3:
                return ThirdPartyPaymentView.c(this.view);
            case 4:
                return ThirdPartyPaymentView.e(this.view);
            default:
                return ThirdPartyPaymentView.d(this.view);
        }
    }
}
