package com.bralenor.deeplink;

import android.app.Activity;

/**
 * Opens the recent orders of a customer without an easy order (the home screen's reorder list).
 */
public class DeepLinkNavigateToHistoricalList extends DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        open(activity, HOME, extras(EXTRA_PAGE, "recent_orders"));
    }
}
