/*
 * Produces one of three values from a CobbDialogFragment, chosen by a fixed index, by calling the
 * matching static method each time invoke runs. Nothing is cached between calls.
 */
package com.bralenor.tracker.fragment;

import kotlin.jvm.functions.Function0;

public final class CobbDialogFragmentSupplier implements Function0 {
    public final int caseIndex;
    public final CobbDialogFragment fragment;

    public CobbDialogFragmentSupplier(CobbDialogFragment cobbDialogFragment, int i) {
        this.caseIndex = i;
        this.fragment = cobbDialogFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return CobbDialogFragment.createCobbConfig(this.fragment);
            case 1:
                return CobbDialogFragment.getPulseOrderIdArgument(this.fragment);
            // Index 2 and any other unlisted value return the email argument.
            default:
                return CobbDialogFragment.getEmailArgument(this.fragment);
        }
    }
}
