/*
 * Wraps a single availability flag as it is nested in the interval JSON.
 */
package com.bralenor.futureorder.api.model

data class IsAvailable(
    val isAvailable: Boolean
)
