/*
 * Mutable data pair of an integer status code and an optional untyped extra value.
 */
package com.bralenor.launcher

data class Status(var status: Int, var extra: Any?)
