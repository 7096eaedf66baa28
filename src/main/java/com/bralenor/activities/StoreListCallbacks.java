/*
 * Groups the store list's callbacks in one object: activity results branch on switching_field,
 * while back press and the success and failure of the Play Services location-settings task go to
 * fixed StoreListActivity handlers. Because the task callbacks ignore switching_field, the same
 * instance can serve both as a launcher callback and as task listeners.
 */
package com.bralenor.activities;

import androidx.activity.result.ActivityResult;

import activityresult.ActivityResultListener;

import com.bralenor.common.BaseActivity;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class StoreListCallbacks implements ActivityResultListener, BaseActivity.BackPressListener, OnSuccessListener, OnFailureListener {
    public final StoreListActivity activity;
    // Selects which activity result handler is called.
    public final int switching_field;

    /**
     * The exception from the failed location-settings task is passed on unchanged, and
     * StoreListActivity decides how to react.
     */
    @Override
    public void onFailure(Exception exception) {
        StoreListActivity.onLocationSettingsFailure(this.activity, exception);
    }

    public StoreListCallbacks(StoreListActivity storeListActivity, int i) {
        this.switching_field = i;
        this.activity = storeListActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // Value 0 handles the location permission result, 1 the resolution result, and anything
        // else the store profile result; all three receive an ActivityResult, so a wrong value is
        // not caught by a cast.
        switch (this.switching_field) {
            case 0:
                StoreListActivity.onLocationPermissionResult(this.activity, (ActivityResult) obj);
                return;
            case 1:
                StoreListActivity.onResolutionResult(this.activity, (ActivityResult) obj);
                return;
            default:
                StoreListActivity.onStoreProfileResult(this.activity, (ActivityResult) obj);
                return;
        }
    }

    @Override
    public final boolean onHandleBackPress() {
        return StoreListActivity.handleBackPress(this.activity);
    }

    /**
     * The task result arrives as Object and is cast to LocationSettingsResponse before it is
     * forwarded.
     */
    @Override
    public final void onSuccess(Object obj) {
        StoreListActivity.onLocationSettingsSuccess(this.activity, (LocationSettingsResponse) obj);
    }
}
