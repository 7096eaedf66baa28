/*
 * Wraps an OrderState, which may be null, as the order's attributes.
 */
package com.bralenor.loyalty.datasource.dto

data class OrderAttributes (
    val orderState: OrderState?
)
