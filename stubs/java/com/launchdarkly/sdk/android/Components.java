// Stand-in for the LaunchDarkly Android client's Components (not served here): the application
// metadata builder the app fills.
package com.launchdarkly.sdk.android;

public final class Components {
    private Components() {
    }

    public static ApplicationInfoBuilder applicationInfo() {
        return new ApplicationInfoBuilder();
    }

    public static final class ApplicationInfoBuilder {
        String applicationId;
        String applicationVersionName;

        public ApplicationInfoBuilder applicationId(String id) {
            applicationId = id;
            return this;
        }

        public ApplicationInfoBuilder applicationVersionName(String name) {
            applicationVersionName = name;
            return this;
        }
    }
}
