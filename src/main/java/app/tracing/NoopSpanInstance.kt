/*
 * Singleton span that discards all attributes, events, links, ends and renames and reports
 * isRecording as false. It always exposes NoopSpanContext and an empty attribute map. Because it
 * is one object, its status is shared by every caller holding it.
 */
package app.tracing

import androidx.appcompat.app.e0_2
import app.maps.EmptyAttributeMap
import app.telemetry.TelemetrySpan
import app.telemetry.TelemetrySpanContext
import status.UnsetResult

internal object NoopSpanInstance : TelemetrySpan {
  private val spanContextHolder: TelemetrySpanContext = NoopSpanContext
  /**
   * setStatus here changes the status seen by every holder of this singleton.
   */
  private var status: e0_2 = UnsetResult

  override fun spanContext(): TelemetrySpanContext = spanContextHolder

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
   * The action is not invoked, matching NoopSpanFactory, which also skips it.
   */
  override fun addEvent(
      name: String,
      startNanos: Long?,
      action: (TelemetrySpan) -> Unit,
  ) { }

  override fun addLink(context: TelemetrySpanContext, action: (TelemetrySpan) -> Unit) { }

  override fun end(endNanos: Long) { }

  override fun updateName(newName: String) { }

  override fun getAttributes(): Map<String, Any> = EmptyAttributeMap
}
