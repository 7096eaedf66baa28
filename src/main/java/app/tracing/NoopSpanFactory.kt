/*
 * Span factory that ignores every argument and returns the shared NoopSpanInstance; the action is
 * never run.
 */
package app.tracing

import app.parent.ParentContext
import app.telemetry.PeerRole
import app.telemetry.TelemetrySpan

internal object NoopSpanFactory : SpanFactory {
  override fun startSpan(
      name: String,
      parent: ParentContext?,
      role: PeerRole,
      startNanos: Long?,
      action: (TelemetrySpan) -> Unit
  ): TelemetrySpan {
    return NoopSpanInstance
  }
}
