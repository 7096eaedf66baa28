/*
 * A displayable loyalty product; applyCoupon defaults to a no-op.
 */
package com.bralenor.loyalty.model

data class LoyaltyProduct(
    val name: String?,
    val image: String?,
    val coupon: LoyaltyProductCoupon?,
    val applyCoupon: (LoyaltyProductCoupon?) -> Unit = {}
)
