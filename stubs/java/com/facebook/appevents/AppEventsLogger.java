// Stand-in for the Facebook SDK's app-event logger (com.facebook.android:facebook-core). 16.3.0 is
// served, but it starts only through its manifest provider with a Facebook app id, neither of which
// exists here: the real newLogger() throws "The SDK has not been initialized". Analytics is not
// rebuilt: events are accepted and sent nowhere.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
    }

    public void logEvent(String eventName, Bundle parameters) {
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
    }

    public void flush() {
    }
}
