/*
 * Bundles the sign-in button, the result of the launched sign-in activity and back presses for the
 * address-type screen into one listener, each call forwarding to a static handler on
 * AddressTypeActivity.
 */
package com.bralenor.activities;

import androidx.activity.result.ActivityResult;

import activityresult.ActivityResultListener;

import com.bralenor.common.BaseActivity;
import com.bralenor.views.SignInView;

public final class AddressTypeCallbacks implements ActivityResultListener, SignInView.SignInClickListener, BaseActivity.BackPressListener {
    public final AddressTypeActivity activity;

    public AddressTypeCallbacks(AddressTypeActivity addressTypeActivity) {
        this.activity = addressTypeActivity;
    }

    /**
     * The cast to ActivityResult happens here, so the registered launcher must deliver that type.
     */
    @Override
    public final void onActivityResult(Object obj) {
        AddressTypeActivity.onSignInResult(this.activity, (ActivityResult) obj);
    }

    @Override
    public final void onSignInClicked() {
        AddressTypeActivity.onSignInClicked(this.activity);
    }

    @Override
    public final boolean onHandleBackPress() {
        return AddressTypeActivity.handleBackPress(this.activity);
    }
}
