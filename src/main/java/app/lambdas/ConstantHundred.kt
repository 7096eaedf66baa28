/*
 * A function object that takes no arguments and always returns 100.
 */
package app.lambdas

object ConstantHundred : () -> Int {
  override fun invoke(): Int = 100
}
