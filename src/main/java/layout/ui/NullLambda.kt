/*
 * Supplies one shared zero-argument lambda that returns null on every call.
 */
package layout.ui

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class NullLambda(arity: Int) : Lambda<Any?>(arity), Function0<Any?> {
  override fun invoke(): Any? {
    return null
  }

  companion object {
    @JvmField
    val instance = NullLambda(0)
  }
}
