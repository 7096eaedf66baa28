/*
 * Bundles three login-screen callbacks (alert dismissal, the result of the launched
 * profile-creation activity, and back press), each forwarding the stored activity to a static
 * LoginActivity handler.
 */
package com.bralenor.activities;

import androidx.activity.result.ActivityResult;

import activityresult.ActivityResultListener;

import com.bralenor.common.BaseActivity;
import com.bralenor.dialogs.SimpleAlertDialog;

public final class LoginCallbacks implements SimpleAlertDialog.DismissListener, ActivityResultListener, BaseActivity.BackPressListener {
    public final LoginActivity activity;

    public LoginCallbacks(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    /**
     * Dismissing the alert goes to logoutIfProfiled, so every alert wired to this listener leads
     * into that step.
     */
    @Override
    public final void onAlertDismissed() {
        LoginActivity.logoutIfProfiled(this.activity);
    }

    @Override
    public final void onActivityResult(Object obj) {
        LoginActivity.onCreateProfileResult(this.activity, (ActivityResult) obj);
    }

    @Override
    public final boolean onHandleBackPress() {
        return LoginActivity.consumeBackPress(this.activity);
    }
}
