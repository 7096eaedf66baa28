/*
 * Named entity that forwards all attribute reads and writes to an AttributeStore and keeps only
 * its name and start time. The name and timestamp are fixed at construction, while attributes live
 * entirely in the delegate, so several wrappers over one store share the same attributes.
 */
package app.tracing

import app.attributes.AttributeStore
import app.metadata.MetadataWriter
import status.Entity

class DelegatingSpanWithName(
    private val name: String,
    private val startNanos: Long,
    private val delegate: AttributeStore,
) : Entity, MetadataWriter {

  override fun setStringAttribute(key: String, value: String) {
    delegate.setStringAttribute(key, value)
  }

  override fun setStringListAttribute(key: String, value: List<String>) {
    delegate.setStringListAttribute(key, value)
  }

  /**
   * Parameter order is value then key, matching the interface, and is passed through as is.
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

  override fun getAttributes(): Map<String, Any> = delegate.getAttributes()

  override fun getName(): String = name

  /**
   * The timestamp reported is the start time in nanoseconds supplied at construction.
   */
  override fun getTimestamp(): Long = startNanos
}
