/*
 * Routes a view click to one of six static handlers on AaaDialogFragment, chosen by the index
 * given at construction, so one class can serve several buttons. The stored fragment and the
 * clicked view are both handed to the chosen handler.
 */
package com.bralenor.tracker.fragment;

import android.view.View;

public final class AaaDialogFragmentClickListener implements View.OnClickListener {
    /**
     * Fixed for the listener's life. Values 0 to 4 select a named handler, and any other value,
     * including a negative one, reaches the default branch.
     */
    public final int caseIndex;
    public final AaaDialogFragment fragment;

    public AaaDialogFragmentClickListener(AaaDialogFragment aaaDialogFragment, int i) {
        this.caseIndex = i;
        this.fragment = aaaDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                AaaDialogFragment.onErrorCloseClick(this.fragment, view);
                return;
            case 1:
                AaaDialogFragment.onTryAgainClick(this.fragment, view);
                return;
            case 2:
                AaaDialogFragment.onGetCodeClick(this.fragment, view);
                return;
            case 3:
                AaaDialogFragment.onFlowCloseClick(this.fragment, view);
                return;
            case 4:
                AaaDialogFragment.onClaimGotItClick(this.fragment, view);
                return;
            // Index 5 and every unlisted index call onClaimCloseClick, so a wrong index runs that
            // handler instead of failing.
            default:
                AaaDialogFragment.onClaimCloseClick(this.fragment, view);
                return;
        }
    }
}
