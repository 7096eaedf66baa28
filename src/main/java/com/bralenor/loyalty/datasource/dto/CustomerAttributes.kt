/*
 * Holds a nullable ecommCustomerId and email describing one customer.
 */
package com.bralenor.loyalty.datasource.dto

data class CustomerAttributes(
    val ecommCustomerId: String?,
    val email: String?
)
