/*
 * Adapts two callback styles to one NotificationPermissionDelegate. As a fragment-result listener
 * it forwards every key and bundle to onDialogResult regardless of selector. As an activity-result
 * listener it uses the selector to choose between the permission and settings handlers.
 */
package com.bralenor.loadingscreen;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.q1_2;

import activityresult.ActivityResultListener;

public final class NotificationPermissionCallback implements q1_2, ActivityResultListener {
    // Selects which NotificationPermissionDelegate handler receives the result.
    public final int selector;
    public final NotificationPermissionDelegate delegate;

    public NotificationPermissionCallback(NotificationPermissionDelegate notificationPermissionDelegate, int i) {
        this.selector = i;
        this.delegate = notificationPermissionDelegate;
    }

    @Override
    public final void e(Bundle bundle, String key) {
        // The arguments are passed in swapped order, key first, to match onDialogResult.
        this.delegate.onDialogResult(key, bundle);
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.selector;
        NotificationPermissionDelegate notificationPermissionDelegate = this.delegate;
        // 1 casts to Boolean for onPermissionResult; any other value, 0 included, treats the
        // result as an ActivityResult.
        switch (i) {
            case 1:
                notificationPermissionDelegate.onPermissionResult((Boolean) obj);
                return;
            default:
                notificationPermissionDelegate.onSettingsResult((ActivityResult) obj);
                return;
        }
    }
}
