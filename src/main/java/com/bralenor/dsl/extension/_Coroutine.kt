/*
 * Suspends until block resumes the continuation, and cancels with TimeoutCancellationException if
 * that takes longer than timeout milliseconds.
 */
package com.bralenor.dsl.extension

import kotlin.coroutines.Continuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

suspend inline fun <T> suspendCoroutineWithTimeout(
    timeout: Long,
    crossinline block: (Continuation<T>) -> Unit
): T {

    var value: T? = null
    withTimeout(timeout) {
        value = suspendCancellableCoroutine { block(it) }
    }

    return value as T
}
