/*
 * Settings for a collapsible card: enabled, initially expanded, and a toggle callback.
 */
package com.bralenor.digitalwallet.components

data class CollapsibleCardContext(
    val enable: Boolean,
    val expanded: Boolean = false,
    val expandAnimation: (Boolean) -> Unit
)
