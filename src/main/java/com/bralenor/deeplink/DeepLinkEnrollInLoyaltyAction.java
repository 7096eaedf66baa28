package com.bralenor.deeplink;

import android.app.Activity;
import android.content.Intent;

/**
 * After signing in: the loyalty enrolment of the sign-in screen.
 */
public class DeepLinkEnrollInLoyaltyAction extends DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        Intent intent = new Intent().setClassName(activity, LOGIN);
        intent.putExtra("ENROLL_IN_LOYALTY", true);
        activity.startActivity(intent);
    }
}
