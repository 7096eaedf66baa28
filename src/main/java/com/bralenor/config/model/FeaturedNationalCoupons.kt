/*
 * Groups three read-only string lists: featured coupons, national coupons and pbbPromoCode
 * entries.
 */
package com.bralenor.config.model

data class FeaturedNationalCoupons(
  val featuredCoupon: List<String>,
  val nationalCoupons: List<String>,
  val pbbPromoCode: List<String>
)
