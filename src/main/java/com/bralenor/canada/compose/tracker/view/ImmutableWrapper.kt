/*
 * Wraps one value in a type Compose treats as stable and unchanging.
 */
package com.bralenor.canada.compose.tracker.view

import androidx.compose.runtime.Immutable

@Immutable
data class ImmutableWrapper<out T>(
    val value: T
)
