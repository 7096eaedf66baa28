// Stand-in for the LaunchDarkly SDK's EvaluationDetail (not served here): a value with no
// variation index, as for a flag the SDK does not know.
package com.launchdarkly.sdk;

public final class EvaluationDetail<T> {
    private final T value;

    private EvaluationDetail(T value) {
        this.value = value;
    }

    public static <T> EvaluationDetail<T> fromValue(T value) {
        return new EvaluationDetail<>(value);
    }

    public T getValue() {
        return value;
    }

    public int getVariationIndex() {
        return -1;
    }

    public boolean isDefaultValue() {
        return true;
    }
}
