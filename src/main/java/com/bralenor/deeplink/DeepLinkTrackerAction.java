/*
 * Starts the PHONE_TRACKER activity with an explicit intent that carries the phone number given at
 * construction.
 */
package com.bralenor.deeplink;

import android.app.Activity;
import android.content.Intent;

/**
 * Tracks the orders of a phone number.
 */
public class DeepLinkTrackerAction extends DeepLinkAction {
    private final String phoneNumber;

    /**
     * The number is stored as given, unchecked and possibly null, and sent unchanged as the
     * phoneTracker.phone extra.
     */
    public DeepLinkTrackerAction(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public void execute(Activity activity) {
        Intent intent = new Intent().setClassName(activity, PHONE_TRACKER);
        intent.putExtra("phoneTracker.phone", phoneNumber);
        intent.putExtra("phoneTracker.ext", "");
        activity.startActivity(intent);
    }
}
