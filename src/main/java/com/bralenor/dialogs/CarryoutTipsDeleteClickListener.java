/*
 * Shared click listener for two different dialog fragments, chosen by selector. With 0, fragment
 * is treated as a CarryoutTipsInfoDialog and its close handler runs; any other value treats it as
 * a DeleteDialogFragment and runs its delete handler. The cast throws ClassCastException if
 * selector and fragment type disagree.
 */
package com.bralenor.dialogs;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public final class CarryoutTipsDeleteClickListener implements View.OnClickListener {
    public final int selector;

    public final DialogFragment fragment;

    public CarryoutTipsDeleteClickListener(DialogFragment dialogFragment, int selector) {
        this.selector = selector;
        this.fragment = dialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                CarryoutTipsInfoDialog.onCloseClick((CarryoutTipsInfoDialog) fragment, view);
                return;
            default:
                DeleteDialogFragment.handleDeleteClick((DeleteDialogFragment) fragment, view);
                return;
        }
    }
}
