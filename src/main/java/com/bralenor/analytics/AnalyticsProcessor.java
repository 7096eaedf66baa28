package com.bralenor.analytics;

/**
 * Receives every event AnalyticsManager publishes, once registered with AnalyticsManager.register.
 */
public abstract class AnalyticsProcessor {

    public abstract void processEvent(AnalyticsEvent event);
}
