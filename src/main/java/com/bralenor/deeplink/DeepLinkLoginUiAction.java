package com.bralenor.deeplink;

import android.app.Activity;
import android.content.Intent;

/**
 * Keeps the sign-in screen from offering the home button: run by LoginActivity while a link's sign-in is pending.
 */
public class DeepLinkLoginUiAction extends DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        activity.getIntent().putExtra("EXTRA_SET_HOME_DISABLED", true);
    }
}
