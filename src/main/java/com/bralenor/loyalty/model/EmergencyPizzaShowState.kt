/*
 * Inline wrapper for the raw show-state string; asState converts it.
 */
package com.bralenor.loyalty.model

@JvmInline
value class EmergencyPizzaShowState(val state: String)
