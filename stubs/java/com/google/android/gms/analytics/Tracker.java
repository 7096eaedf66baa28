// Stand-in for play-services-analytics' Tracker (not served here): holds its property id, sends
// nothing.
package com.google.android.gms.analytics;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public String get(String key) {
        return "&tid".equals(key) ? trackingId : null;
    }
}
