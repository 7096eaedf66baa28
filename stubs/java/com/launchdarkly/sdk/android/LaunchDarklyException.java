// Stand-in for the LaunchDarkly Android client's exception (not served here).
package com.launchdarkly.sdk.android;

public class LaunchDarklyException extends RuntimeException {
    public LaunchDarklyException(String message) {
        super(message);
    }
}
