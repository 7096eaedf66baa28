// Stand-in for the Quantum Metric SDK's event kinds (vendor repository, not served here).
package com.quantummetric.instrument;

public enum EventType {
    Conversion, Length, Encrypted, ErrorEvent
}
