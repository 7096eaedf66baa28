/*
 * Wraps a single message string as an immutable value with generated equality.
 */
package com.bralenor.contactless.dto

data class ContactlessBanner(
val message: String)
