// Stand-in for the LaunchDarkly SDK's ContextBuilder (not served here).
package com.launchdarkly.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ContextBuilder {
    private final ContextKind kind;
    private final String key;
    final Map<String, LDValue> attributes = new LinkedHashMap<>();

    ContextBuilder(ContextKind kind, String key) {
        this.kind = kind;
        this.key = key;
    }

    /**
     * Here names such as key and kind just land in the attribute map, while LaunchDarkly's builder
     * sets those properties instead.
     */
    public ContextBuilder set(String name, LDValue value) {
        if (value == null || value.isNull()) {
            attributes.remove(name);
        } else {
            attributes.put(name, value);
        }
        return this;
    }

    public ContextBuilder set(String name, String value) {
        return set(name, LDValue.of(value));
    }

    public ContextBuilder set(String name, boolean value) {
        return set(name, LDValue.of(value));
    }

    public ContextBuilder set(String name, int value) {
        return set(name, LDValue.of(value));
    }

    public ContextBuilder set(String name, double value) {
        return set(name, LDValue.of(value));
    }

    public ContextBuilder anonymous(boolean anonymous) {
        return set("anonymous", anonymous);
    }

    public LDContext build() {
        return new LDContext(kind, key, attributes);
    }
}
