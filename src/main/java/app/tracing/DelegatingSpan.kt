/*
 * Span view that forwards every attribute operation unchanged to an AttributeStore and returns the
 * span context given at construction. No attribute state is held here, so getAttributes reflects
 * whatever the delegate has stored, including writes made through other references to the same
 * store.
 */
package app.tracing

import app.attributes.AttributeStore
import app.metadata.MetadataWriter
import app.telemetry.TelemetrySpanContext
import status.ResultHolder

class DelegatingSpan(
    private val spanContext: TelemetrySpanContext,
    private val delegate: AttributeStore,
) : ResultHolder, MetadataWriter {

  override fun spanContext(): TelemetrySpanContext = spanContext

  override fun setStringAttribute(key: String, value: String) {
    delegate.setStringAttribute(key, value)
  }

  override fun setStringListAttribute(key: String, value: List<String>) {
    delegate.setStringListAttribute(key, value)
  }

  /**
   * Arguments keep the value-then-key order of the interface when forwarded.
   */
  override fun setDoubleAttribute(value: Double, key: String) {
    delegate.setDoubleAttribute(value, key)
  }

  override fun setDoubleListAttribute(key: String, value: List<Double>) {
    delegate.setDoubleListAttribute(key, value)
  }

  override fun setBooleanAttribute(key: String, value: Boolean) {
    delegate.setBooleanAttribute(key, value)
  }

  override fun setBooleanListAttribute(key: String, value: List<Boolean>) {
    delegate.setBooleanListAttribute(key, value)
  }

  override fun setLongAttribute(key: String, value: Long) {
    delegate.setLongAttribute(key, value)
  }

  override fun setLongListAttribute(key: String, value: List<Long>) {
    delegate.setLongListAttribute(key, value)
  }

  /**
   * Returns the delegate's map directly; whether it is a copy depends on the store.
   */
  override fun getAttributes(): Map<String, Any> = delegate.getAttributes()
}
