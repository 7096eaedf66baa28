/*
 * Passes each value an androidx Observer receives to CreateProfileFragment. The index fixed at
 * construction decides whether it goes to dispatchPrimaryResult or dispatchSecondaryResult.
 */
package com.bralenor.fragments.customer;

import androidx.lifecycle.Observer;

import com.bralenor.common.kt.model.Result;

public final class CreateProfileObserver implements Observer {
    public final int index;
    public final CreateProfileFragment fragment;

    public CreateProfileObserver(CreateProfileFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        // Only index 0 reaches the primary handler, and any other index falls through to the
        // secondary one. A value that is not a Result fails the cast with ClassCastException.
        switch (this.index) {
            case 0: {
                CreateProfileFragment.dispatchPrimaryResult(this.fragment, (Result)o);
                return;
            }
        }
        CreateProfileFragment.dispatchSecondaryResult(this.fragment, (Result)o);
    }
}
