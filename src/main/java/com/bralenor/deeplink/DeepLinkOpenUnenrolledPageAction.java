/*
 * Builds an explicit intent for the LOGIN activity, marks it with the ENROLL_IN_LOYALTY extra and
 * starts it from the given activity.
 */
package com.bralenor.deeplink;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens loyalty enrolment (sign-in with enrolment).
 */
public class DeepLinkOpenUnenrolledPageAction extends DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        Intent intent = new Intent().setClassName(activity, LOGIN);
        intent.putExtra("ENROLL_IN_LOYALTY", true);
        activity.startActivity(intent);
    }
}
