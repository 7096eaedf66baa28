package com.bralenor.deeplink;

import android.app.Activity;

/**
 * Runs a pending deep-link action from the screen that owns its key; the action is taken off the
 * list first, so it runs once.
 */
public final class DeepLinkActionHandler {

    private static DeepLinkActionHandler instance;

    private DeepLinkActionHandler() {
    }

    public static synchronized DeepLinkActionHandler getInstance() {
        if (instance == null) {
            instance = new DeepLinkActionHandler();
        }
        return instance;
    }

    /** Runs the action of the key; false when none was pending. */
    public boolean executePendingAction(int key, Activity activity) {
        DeepLinkAction action = DeepLinkManager.getInstance().removeAction(key);
        if (action == null) {
            return false;
        }
        action.execute(activity);
        return true;
    }

    /** The same, from the Kotlin screens. */
    public boolean executePendingActionKt(int key, Activity activity) {
        return executePendingAction(key, activity);
    }
}
