// Stand-in for com.google.firebase:firebase-perf (not served here: 20.3.0 refused). Performance
// monitoring is not rebuilt: a trace measures nothing and reports nowhere.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    private FirebasePerformance() {
    }

    public static Trace startTrace(String name) {
        Trace trace = new Trace(name);
        trace.start();
        return trace;
    }
}
