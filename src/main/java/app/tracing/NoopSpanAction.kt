/*
 * Span callback that does nothing with the span it receives.
 */
package app.tracing

import app.telemetry.TelemetrySpan

object NoopSpanAction : (TelemetrySpan) -> Unit {

  override fun invoke(span: TelemetrySpan) {
    return
  }
}
