package com.bralenor.fragments.customer;

import android.view.KeyEvent;
import android.widget.TextView;

import com.bralenor.views.checkout.TipsAtCheckoutView;

/**
 * Shared editor-action listener. Index 0 expects a LoginFragment target and any other index a
 * TipsAtCheckoutView. A mismatched target throws ClassCastException on the first action.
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
                return TipsAtCheckoutView.onTipEditorAction((TipsAtCheckoutView)this.target, textView, actionId, keyEvent);
            }
            case 0:
        }
        return LoginFragment.dispatchEditorAction((LoginFragment)this.target, textView, actionId, keyEvent);
    }
}
