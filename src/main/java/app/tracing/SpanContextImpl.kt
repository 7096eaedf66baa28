/*
 * Span context holding fixed identifiers, flags, state and a sampled flag, each returned unchanged
 * by its getter.
 */
package app.tracing

import app.telemetry.SpanFlags
import app.telemetry.SpanFlagsImpl
import app.telemetry.SpanState
import app.telemetry.TelemetrySpanContext
import app.tracestate.SpanStateImpl

class SpanContextImpl(
    private val traceId: String,
    private val spanId: String,
    private val traceFlags: SpanFlagsImpl,
    remote: Boolean,
    private val sampled: Boolean,
    private val traceState: SpanStateImpl,
) : TelemetrySpanContext {

  override fun getTraceId(): String = traceId

  override fun getSpanId(): String = spanId

  override fun getTraceFlags(): SpanFlags = traceFlags

  override fun getTraceState(): SpanState = traceState

  /**
   * Returns the sampled value given at construction, not a value read from the trace flags.
   */
  override fun isSampled(): Boolean = sampled
}
