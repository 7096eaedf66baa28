// Stand-in for the Quantum Metric Android SDK (vendor repository, not served here). Session
// analytics is not rebuilt: it starts, records and sends nothing.
package com.quantummetric.instrument;

import android.app.Activity;

public final class QuantumMetric {
    private QuantumMetric() {
    }

    public static Builder initialize(String subscription, String uid, Activity activity) {
        return new Builder();
    }

    public static void stop() {
    }

    public static void sendEvent(int id, String value, EventType... types) {
    }

    public static final class Builder {
        public void start() {
        }
    }
}
