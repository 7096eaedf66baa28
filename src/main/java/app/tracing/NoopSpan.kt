/*
 * Span that records nothing: every attribute, event, link, end and rename call is discarded, and
 * isRecording reports false. The only state it keeps is a status per instance, starting at
 * UnsetResult and replaced by setStatus. The span context is fixed at construction and
 * getAttributes always returns EmptyAttributeMap.
 */
package app.tracing

import androidx.appcompat.app.e0_2
import app.maps.EmptyAttributeMap
import app.telemetry.TelemetrySpan
import app.telemetry.TelemetrySpanContext
import status.UnsetResult

class NoopSpan(
    parent: TelemetrySpanContext,
    private val spanContext: TelemetrySpanContext,
) : TelemetrySpan {
  /**
   * The only mutable state; unlike the shared NoopSpanInstance, each NoopSpan has its own status.
   */
  private var status: e0_2 = UnsetResult

  override fun spanContext(): TelemetrySpanContext = spanContext

  override fun setStringAttribute(key: String, value: String) {}

  override fun setStringListAttribute(key: String, value: List<String>) {}

  override fun setDoubleAttribute(value: Double, key: String) {}

  override fun setDoubleListAttribute(key: String, value: List<Double>) {}

  override fun setBooleanAttribute(key: String, value: Boolean) {}

  override fun setBooleanListAttribute(key: String, value: List<Boolean>) {}

  override fun setLongAttribute(key: String, value: Long) {}

  override fun setLongListAttribute(key: String, value: List<Long>) {}

  override fun isRecording(): Boolean = false

  override fun setStatus(status: e0_2) {
    this.status = status
  }

  override fun getStatus(): e0_2 = status

  /**
   * The action callback is never invoked, so callers cannot rely on it running.
   */
  override fun addEvent(
      name: String,
      startNanos: Long?,
      action: (TelemetrySpan) -> Unit,
  ) {
  }

  override fun addLink(context: TelemetrySpanContext, action: (TelemetrySpan) -> Unit) {}

  override fun end(endNanos: Long) {}

  override fun updateName(newName: String) {}

  /**
   * Always empty, whatever setters were called.
   */
  override fun getAttributes(): Map<String, Any> = EmptyAttributeMap
}
