package app.keyed

import kotlin.jvm.internal.Lambda

/** Holds a function together with the key that alone decides equality and hash code. */
public class KeyedLambda(val key: Any, function: () -> Any?) {
    val function: Lambda<*> = function as? Lambda<*> ?: object : Lambda<Any?>(0), () -> Any? {
        override fun invoke(): Any? = function()
    }
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        // Compares exact classes, so a subclass instance is never equal, even with the same key.
        other?.javaClass == KeyedLambda::class.java -> key == (other as KeyedLambda).key
        else -> false
    }
    override fun hashCode(): Int = key.hashCode()
}
