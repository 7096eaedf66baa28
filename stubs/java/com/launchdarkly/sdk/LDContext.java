// Stand-in for the LaunchDarkly SDK's evaluation context (not served here): a kind, a key and
// custom attributes.
package com.launchdarkly.sdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LDContext {
    final ContextKind kind;
    final String key;
    final Map<String, LDValue> attributes;

    LDContext(ContextKind kind, String key, Map<String, LDValue> attributes) {
        this.kind = kind;
        this.key = key;
        this.attributes = Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
    }

    public static ContextBuilder builder(ContextKind kind, String key) {
        return new ContextBuilder(kind, key);
    }

    public static ContextBuilder builder(String key) {
        return new ContextBuilder(ContextKind.DEFAULT, key);
    }

    public static ContextBuilder builderFromContext(LDContext context) {
        ContextBuilder b = new ContextBuilder(context.kind, context.key);
        b.attributes.putAll(context.attributes);
        return b;
    }

    public ContextKind getKind() {
        return kind;
    }

    public String getKey() {
        return key;
    }

    /**
     * Here only the attribute map is read, so key and kind give a null value, while LaunchDarkly's
     * answers those built-in names.
     */
    public LDValue getValue(String attribute) {
        LDValue v = attributes.get(attribute);
        return v == null ? LDValue.ofNull() : v;
    }
}
