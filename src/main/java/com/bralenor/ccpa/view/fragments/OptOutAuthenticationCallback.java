/*
 * Adapts two static handlers of OptOutAuthenticationFragment to Kotlin's one-argument function
 * type, so one class can serve as either callback once its index is fixed at construction.
 */
package com.bralenor.ccpa.view.fragments;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

// Index 0 handles a Pair result, any other index the button-enabled state.
public final class OptOutAuthenticationCallback implements Function1 {
    public final int index;
    public final OptOutAuthenticationFragment fragment;

    public OptOutAuthenticationCallback(OptOutAuthenticationFragment optOutAuthenticationFragment, int index) {
        this.index = index;
        this.fragment = optOutAuthenticationFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                // The cast does not check the index: if index 0 receives anything other than a
                // Pair, it throws ClassCastException before the fragment sees the value.
                return OptOutAuthenticationFragment.onPairResult(this.fragment, (Pair) obj);
            default:
                return OptOutAuthenticationFragment.onButtonEnabledChanged(this.fragment, (Boolean) obj);
        }
    }
}
