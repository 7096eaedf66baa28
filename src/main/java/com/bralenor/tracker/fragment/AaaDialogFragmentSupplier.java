/*
 * Produces one of four values read or built from an AaaDialogFragment, picked by a fixed index.
 * Each call to invoke runs the chosen static method again, so nothing is cached here.
 */
package com.bralenor.tracker.fragment;

import kotlin.jvm.functions.Function0;

public final class AaaDialogFragmentSupplier implements Function0 {
    public final int caseIndex;
    public final AaaDialogFragment fragment;

    public AaaDialogFragmentSupplier(AaaDialogFragment aaaDialogFragment, int i) {
        this.caseIndex = i;
        this.fragment = aaaDialogFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return AaaDialogFragment.readIsAAA(this.fragment);
            case 1:
                return AaaDialogFragment.buildAaaConfig(this.fragment);
            case 2:
                return AaaDialogFragment.readPulseOrderGuid(this.fragment);
            // Index 3 and any value not listed above return the result of readEmail.
            default:
                return AaaDialogFragment.readEmail(this.fragment);
        }
    }
}
