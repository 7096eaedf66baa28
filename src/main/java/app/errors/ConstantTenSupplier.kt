/*
 * Supplier object whose invoke always returns the constant 10.
 */
package app.errors

object ConstantTenSupplier : () -> Int {
  override fun invoke(): Int {
    return 10
  }
}
