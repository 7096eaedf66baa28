/*
 * Mutable per-coupon settings: code, image version, and whether it shows in local or national
 * coupon lists.
 */
package com.bralenor.config.model

data class CouponConfig(
        var couponCode: String,
        var imageVersion: Int,
        var showInLocalCoupons: Boolean,
        var showInNationalCoupons: Boolean
)
