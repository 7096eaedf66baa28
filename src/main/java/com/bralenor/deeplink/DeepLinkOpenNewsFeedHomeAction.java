/*
 * Opens the NEWS_FEED screen through the inherited open helper, passing the current activity and
 * no extras.
 */
package com.bralenor.deeplink;

import android.app.Activity;

/**
 * Opens the news feed.
 */
public class DeepLinkOpenNewsFeedHomeAction extends DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        open(activity, NEWS_FEED);
    }
}
