/*
 * Maps the clickable controls of LoginDialogFragment to five static handlers using selector: 0
 * close, 1 sign in, 2 forgot password, 3 create account. Any other value, negative or above 3,
 * reaches onShowPasswordClick. Each handler receives the fragment and the clicked view. A new
 * control therefore needs its own case before the default branch, or it ends up in the
 * show-password handler.
 */
package com.bralenor.dialogs;

import android.view.View;

public final class LoginDialogClickListener implements View.OnClickListener {
    public final int selector;

    public final LoginDialogFragment fragment;

    public LoginDialogClickListener(LoginDialogFragment loginDialogFragment, int selector) {
        this.selector = selector;
        this.fragment = loginDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                LoginDialogFragment.onCloseClick(fragment, view);
                return;
            case 1:
                LoginDialogFragment.onSignInClick(fragment, view);
                return;
            case 2:
                LoginDialogFragment.onForgotPasswordClick(fragment, view);
                return;
            case 3:
                LoginDialogFragment.onCreateAccountClick(fragment, view);
                return;
            default:
                LoginDialogFragment.onShowPasswordClick(fragment, view);
                return;
        }
    }
}
