/*
 * Builds a SpanBuilder whose clock is the given Clock wrapped in a ClockAdapter.
 */
package app.telemetry.clock

import app.provider.Clock
import spans.SpanBuilder
import timing.ClockAdapter

class TelemetryBuilder(clock: Clock) {

    val builder = run {
        SpanBuilder(10).apply { this.clock = ClockAdapter(clock) }
    }
}
