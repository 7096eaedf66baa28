// Stand-in for the LaunchDarkly SDK's value kinds (not served here).
package com.launchdarkly.sdk;

public enum LDValueType {
    NULL, BOOLEAN, NUMBER, STRING, ARRAY, OBJECT
}
