/*
 * Unlike the other click listeners in this package, it holds no target object, so each handler
 * receives only the clicked view. The nine branches reach static methods spread over the tracker,
 * phone tracker, utils and in-app message packages.
 */
package com.bralenor.tracker.fragment;

import android.view.View;

/**
 * Click listener that forwards to the static handler chosen by {@code caseIndex}.
 */
public final class FragmentClickDispatcher implements View.OnClickListener {
    /**
     * Cases 0 to 7 each name their own handler, and any other value reaches the default.
     */
    public final int caseIndex;

    public FragmentClickDispatcher(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public void onClick(View view) {
        // Each case ends in break, so exactly one handler runs per click before control leaves
        // onClick.
        switch (caseIndex) {
            case 0:
                com.bralenor.tracker.fragment.GpsOptInFragment$phoneTextWatcher$1.ignoreView(view);
                break;
            case 1:
                com.bralenor.tracker.fragment.GpsOptInFragment$phoneTextWatcher$1.ignoreViewAlt(view);
                break;
            case 2:
                com.bralenor.tracker.phonetracker.PhoneTrackerActivity.onTrackerFailureDismissed(view);
                break;
            case 3:
                com.bralenor.tracker.phonetracker.PhoneTrackerActivity.onProblemDialogDismissed(view);
                break;
            case 4:
                com.bralenor.tracker.phonetracker.PhoneTrackerActivity$phoneTextWatcher$1.onZeroAlertOk(view);
                break;
            case 5:
                com.bralenor.tracker.phonetracker.PhoneTrackerActivity$phoneTextWatcher$1.onOneAlertOk(view);
                break;
            case 6:
                com.bralenor.tracker.phonetracker.PhoneTrackerActivity$phoneTextWatcher$1.onTenDigitAlertOk(view);
                break;
            case 7:
                com.bralenor.utils.PhoneTextWatcherV2.onSnackbarDismissed(view);
                break;
            // Index 8 and every unlisted value call d on DefaultInAppMessageViewWrapper.
            default:
                com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper.d(view);
                break;
        }
    }
}
