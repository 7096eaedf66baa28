/*
 * Wraps the targeted-offer coupon list, which defaults to null rather than empty.
 */
package com.bralenor.digitalwallet.model.canada

data class TargetedOfferResponse(
    val coupons: List<TargetedOfferCoupon>? = null
)
