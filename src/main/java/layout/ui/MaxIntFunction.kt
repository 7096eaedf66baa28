package layout.ui

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

class MaxIntFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
  FunctionReferenceImpl(arity, owner, name, signature, flags),
  Function2<Any, Any, Any?> {
  /**
   * Both arguments are truncated the same way, so max(1.5, 1) returns 1 because 1.5 becomes 1.
   * Arguments that are not Numbers throw.
   */
  override fun invoke(p1: Any, p2: Any): Any = Math.max((p1 as Number).toInt(), (p2 as Number).toInt())

  companion object {
    // The owner is the file facade of kotlin.math, which Kotlin source cannot name directly.
    @JvmField
    val instance = MaxIntFunction(2, Class.forName("kotlin.math.MathKt"), "max", "max(II)I", 1)
  }
}
