package layout.ui

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

class MinIntFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
  FunctionReferenceImpl(arity, owner, name, signature, flags),
  Function2<Any, Any, Any?> {
  /**
   * Both arguments are truncated by Number.toInt first, so min(2.9, 3) returns 2. Arguments that
   * are not Numbers throw ClassCastException.
   */
  override fun invoke(p1: Any, p2: Any): Any = Math.min((p1 as Number).toInt(), (p2 as Number).toInt())

  companion object {
    // The owner is the file facade of kotlin.math, which Kotlin source cannot name directly.
    @JvmField
    val instance = MinIntFunction(2, Class.forName("kotlin.math.MathKt"), "min", "min(II)I", 1)
  }
}
