/*
 * A one-argument function object whose invoke ends by throwing NullPointerException; variant 0
 * first casts the argument to ButtonClickListener, and any other variant first passes it to
 * StringBuilders.accept.
 */
package app.functions

import app.text.StringBuilders
import kotlin.jvm.internal.Lambda

class ThrowingLambda(arity: Int, @JvmField val variant: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when (variant) {
        0 -> {
            p1 as ButtonClickListener
            throw NullPointerException()
        }
        else -> {
            StringBuilders.accept(p1)
            throw NullPointerException()
        }
    }

    companion object {
        @JvmField val CASTING: ThrowingLambda = ThrowingLambda(1, 0)
        @JvmField val CHECKING: ThrowingLambda = ThrowingLambda(1, 1)
    }
}
