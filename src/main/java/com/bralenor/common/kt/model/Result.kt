/*
 * Outcome of an operation, either with or without a value.
 */
package com.bralenor.common.kt.model

sealed class Result<out T> {
    data class OnSuccess<out T>(val value: T) : Result<T>()
    data class OnFailureWithData<out T>(val value: T) : Result<T>()
    /**
     * Nothing plus a covariant T lets each singleton stand for any Result<T>.
     */
    object OnFailure : Result<Nothing>()
    object InProgress : Result<Nothing>()
    object Warning : Result<Nothing>()
    object OnFinish : Result<Nothing>()
}
