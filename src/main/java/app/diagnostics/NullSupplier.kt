/*
 * Supplier object whose invoke always returns null.
 */
package app.diagnostics

object NullSupplier : () -> Nothing? {

  override fun invoke(): Nothing? {
    return null
  }
}
