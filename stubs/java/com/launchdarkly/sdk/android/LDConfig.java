// Stand-in for the LaunchDarkly Android client's configuration (not served here).
package com.launchdarkly.sdk.android;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class LDConfig {
    static final String PRIMARY = "default";

    final String mobileKey;
    final Map<String, String> secondaryMobileKeys;

    private LDConfig(Builder b) {
        mobileKey = b.mobileKey;
        secondaryMobileKeys = Collections.unmodifiableMap(new HashMap<>(b.secondaryMobileKeys));
    }

    public String getMobileKey() {
        return mobileKey;
    }

    public static final class Builder {
        public enum AutoEnvAttributes { Enabled, Disabled }

        private String mobileKey;
        private final Map<String, String> secondaryMobileKeys = new HashMap<>();

        /**
         * Ignored here; LaunchDarkly uses it to add environment attributes automatically.
         */
        public Builder(AutoEnvAttributes autoEnvAttributes) {
        }

        public Builder mobileKey(String key) {
            mobileKey = key;
            return this;
        }

        public Builder secondaryMobileKeys(Map<String, String> keys) {
            secondaryMobileKeys.clear();
            if (keys != null) {
                secondaryMobileKeys.putAll(keys);
            }
            return this;
        }

        /**
         * Dropped here, unlike LaunchDarkly, which keeps it in the config.
         */
        public Builder applicationInfo(Components.ApplicationInfoBuilder info) {
            return this;
        }

        public LDConfig build() {
            return new LDConfig(this);
        }
    }
}
