package com.bralenor.analytics;

import java.util.Map;

/**
 * One analytics event as AnalyticsManager posts it to the processors: its type
 * (Analytics.EVENT_TYPE_EVENT or Analytics.EVENT_TYPE_PAGE_VIEW) and its data by key.
 */
public class AnalyticsEvent {

    private final int eventType;
    private final Map<String, Object> eventData;

    public AnalyticsEvent(int eventType, Map<String, ?> eventData) {
        this.eventType = eventType;
        //noinspection unchecked
        this.eventData = (Map<String, Object>) eventData;
    }

    public int getEventType() {
        return eventType;
    }

    public Map<String, Object> getEventData() {
        return eventData;
    }
}
