/*
 * Serves one TrackerActivity as both an activity-result callback and a SimpleAlertDialog
 * positive-button listener, passing the activity to a static handler in each case.
 */
package com.bralenor.tracker.main;

import androidx.activity.result.ActivityResult;

import activityresult.ActivityResultListener;

import com.bralenor.dialogs.SimpleAlertDialog;

public final class TrackerActivityListener implements ActivityResultListener, SimpleAlertDialog.PositiveButtonListener {
    public final TrackerActivity activity;

    public TrackerActivityListener(TrackerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        // The result is cast to ActivityResult, and any other type throws ClassCastException.
        TrackerActivity.handleDelayedAccountResult(activity, (ActivityResult) result);
    }

    @Override
    public void onAlertPositiveButtonClicked() {
        TrackerActivity.notifyTrackerRestarted(activity);
    }
}
