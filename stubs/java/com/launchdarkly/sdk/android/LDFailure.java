// Stand-in for the LaunchDarkly Android client's failure type (not served here).
package com.launchdarkly.sdk.android;

public class LDFailure extends LaunchDarklyException {
    public LDFailure(String message) {
        super(message);
    }
}
