/*
 * Wraps an Int view id so section containers get their own type.
 */
package com.bralenor.digitalwallet.components

@JvmInline
internal value class CollapsibleCardSection(val id: Int)
