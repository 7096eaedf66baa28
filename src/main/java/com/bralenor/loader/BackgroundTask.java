/*
 * Each call to start runs the callback on a new thread and returns without waiting for it.
 */
package com.bralenor.loader;

public class BackgroundTask {
    public void start(BackgroundTaskCallback callback) {
        Thread thread = new Thread(callback::onExecuteInBackground);
        thread.start();
    }

    public interface BackgroundTaskCallback {
        void onExecuteInBackground();
    }

}
