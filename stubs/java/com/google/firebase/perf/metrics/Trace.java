// Stand-in for firebase-perf's Trace (not served here): a named trace that reports nowhere.
package com.google.firebase.perf.metrics;

public class Trace {
    private final String name;

    public Trace(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void start() {
    }

    public void stop() {
    }
}
