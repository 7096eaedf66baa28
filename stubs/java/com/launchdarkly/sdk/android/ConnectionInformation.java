// Stand-in for the LaunchDarkly Android client's connection state (not served here).
package com.launchdarkly.sdk.android;

public interface ConnectionInformation {
    enum ConnectionMode { STREAMING, POLLING, OFFLINE, SET_OFFLINE, SHUTDOWN, BACKGROUND_DISABLED, BACKGROUND_POLLING }

    ConnectionMode getConnectionMode();

    LDFailure getLastFailure();

    Long getLastSuccessfulConnection();

    Long getLastFailedConnection();
}
