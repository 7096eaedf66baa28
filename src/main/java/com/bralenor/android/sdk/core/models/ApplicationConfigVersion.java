/*
 * Mutable holder for a configuration version code and a rollout percentage; the no-argument
 * constructor leaves both at 0.
 */
package com.bralenor.android.sdk.core.models;

/**
 * Represents the configuration versions for the mobile app.
 */
public class ApplicationConfigVersion {

    private int configVersionCode;
    private int redesignRolloutPercentage;

    public ApplicationConfigVersion() {

    }

    public int getConfigVersionCode() {
        return configVersionCode;
    }

    public void setConfigVersionCode(int configVersionCode) {
        this.configVersionCode = configVersionCode;
    }

    public int getRedesignRolloutPercentage() {
        return redesignRolloutPercentage;
    }

    /**
     * Stored as given, since the setter applies no bounds.
     */
    public void setRedesignRolloutPercentage(int redesignRolloutPercentage) {
        this.redesignRolloutPercentage = redesignRolloutPercentage;
    }
}
