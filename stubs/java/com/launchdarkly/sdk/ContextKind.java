// Stand-in for the LaunchDarkly SDK's ContextKind (not served here).
package com.launchdarkly.sdk;

/**
 * Unlike LaunchDarkly's, kinds here lack name equality.
 */
public final class ContextKind {
    public static final ContextKind DEFAULT = new ContextKind("user");

    private final String name;

    private ContextKind(String name) {
        this.name = name;
    }

    public static ContextKind of(String name) {
        return "user".equals(name) ? DEFAULT : new ContextKind(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
