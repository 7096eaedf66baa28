package com.bralenor.fragments.customer;

import android.view.KeyEvent;
import android.widget.TextView;


/**
 * Editor-action listener of LoginFragment's fields (index 0, a LoginFragment target).
 */
public final class EditorActionDispatcher implements TextView.OnEditorActionListener {
    public final int index;
    public final Object target;

    public EditorActionDispatcher(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (this.index) {
            default: {
                // TipsAtCheckoutView sets its own listener on its tip field, so no screen builds this
                // holder with another index: such an action is left unhandled.
                return false;
            }
            case 0:
        }
        return LoginFragment.dispatchEditorAction((LoginFragment)this.target, textView, actionId, keyEvent);
    }
}
