/*
 * Lets `val x by wrapper` read the held value, and wraps any value.
 */
package com.bralenor.canada.compose.tracker.view

import kotlin.reflect.KProperty

operator fun <T> ImmutableWrapper<T>.getValue(thisRef: Any?, property: KProperty<*>): T = value

fun <T> T.toImmutableWrapper(): ImmutableWrapper<T> = ImmutableWrapper(this)
