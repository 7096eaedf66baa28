/*
 * Provides shared one-argument lambdas that only cast their argument and return Unit: index 0
 * expects a ContentScope, any other index a DigitalWalletOptionResource, and null passes either
 * cast.
 */
package layout.ui

import graphics.ContentScope
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class NoOpFunction1(arity: Int, @JvmField val index: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (index) {
    0 -> (p1 as ContentScope?).run { Unit }

    else -> (p1 as DigitalWalletOptionResource?).run { Unit }
  }

  companion object {
    @JvmField
    val contentScopeNoOp = NoOpFunction1(1, 0)

    @JvmField
    val walletOptionNoOp = NoOpFunction1(1, 1)
  }
}
