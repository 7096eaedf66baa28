/*
 * LiveData observer that forwards each change to ProfiledCheckoutFragment by kind. Kind 0 casts
 * the value to Result and calls lambda$processEnrollStatus$3. Any other kind casts it to Boolean
 * and calls lambda$loadViewModel$0. A value of the wrong type for the kind fails the cast.
 */
package com.bralenor.fragments.checkout;

import androidx.lifecycle.Observer;

import com.bralenor.common.kt.model.Result;

public final class ProfiledCheckoutObserver implements Observer {
    public final int kind;
    public final ProfiledCheckoutFragment fragment;

    public ProfiledCheckoutObserver(ProfiledCheckoutFragment profiledCheckoutFragment, int kind) {
        this.kind = kind;
        this.fragment = profiledCheckoutFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                ProfiledCheckoutFragment.lambda$processEnrollStatus$3(this.fragment, (Result) obj);
                return;
            default:
                ProfiledCheckoutFragment.lambda$loadViewModel$0(this.fragment, (Boolean) obj);
                return;
        }
    }
}
