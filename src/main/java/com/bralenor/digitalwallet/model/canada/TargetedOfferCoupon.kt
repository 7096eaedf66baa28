/*
 * Holds one coupon from a targeted-offer reply; every field is nullable and defaults to null.
 */
package com.bralenor.digitalwallet.model.canada

data class TargetedOfferCoupon(
    val code: String? = null,
    val couponType: String? = null,
    val description: String? = null,
    val duration: Int? = null,
    val excludeMinimumRequirement: Boolean? = null,
    val name: String? = null,
    val validUntil: String? = null
)
