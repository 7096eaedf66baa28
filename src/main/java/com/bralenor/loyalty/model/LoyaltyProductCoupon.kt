/*
 * Coupon details for a loyalty product; every field is nullable.
 */
package com.bralenor.loyalty.model

data class LoyaltyProductCoupon(
    val code: String?,
    val points: Int?,
    val quantity: Int?,
    val limitPerOrder: Int?,
)
