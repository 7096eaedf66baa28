/*
 * Routes a view click to one of six static handlers on CobbDialogFragment, chosen by a fixed
 * index. The fragment and the clicked view are both handed on, and the listener holds no other
 * state.
 */
package com.bralenor.tracker.fragment;

import android.view.View;

public final class CobbDialogFragmentClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor. Values 0 to 4 select a specific handler, and anything else
     * reaches the default branch.
     */
    public final int caseIndex;
    public final CobbDialogFragment fragment;

    public CobbDialogFragmentClickListener(CobbDialogFragment cobbDialogFragment, int i) {
        this.caseIndex = i;
        this.fragment = cobbDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                CobbDialogFragment.onErrorCloseClick(this.fragment, view);
                return;
            case 1:
                CobbDialogFragment.onErrorTryAgainClick(this.fragment, view);
                return;
            case 2:
                CobbDialogFragment.onFlowGetCodeClick(this.fragment, view);
                return;
            case 3:
                CobbDialogFragment.onFlowCloseClick(this.fragment, view);
                return;
            case 4:
                CobbDialogFragment.onClaimGotItClick(this.fragment, view);
                return;
            // Index 5 and every unlisted or negative index end up in onClaimCloseClick.
            default:
                CobbDialogFragment.onClaimCloseClick(this.fragment, view);
                return;
        }
    }
}
