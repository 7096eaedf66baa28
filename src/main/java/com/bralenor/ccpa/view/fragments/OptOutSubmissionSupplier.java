/*
 * Acts as a zero-argument Kotlin producer for the submission fragment. It returns either the
 * fragment's shared view model or the factory for it, depending on the index given at
 * construction.
 */
package com.bralenor.ccpa.view.fragments;

import kotlin.jvm.functions.Function0;

// Supplies one of two values of the fragment, chosen by index.
public final class OptOutSubmissionSupplier implements Function0 {
    public final int index;
    public final OptOutSubmissionFragment fragment;

    public OptOutSubmissionSupplier(OptOutSubmissionFragment optOutSubmissionFragment, int index) {
        this.index = index;
        this.fragment = optOutSubmissionFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each invoke call re-runs the fragment's static producer rather than caching its result.
        switch (this.index) {
            case 0:
                return OptOutSubmissionFragment.sharedViewModelProducer(this.fragment);
            default:
                return OptOutSubmissionFragment.sharedViewModelFactoryProducer(this.fragment);
        }
    }
}
