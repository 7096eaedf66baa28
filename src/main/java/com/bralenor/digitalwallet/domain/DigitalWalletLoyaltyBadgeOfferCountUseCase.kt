package com.bralenor.digitalwallet.domain

import com.bralenor.android.sdk.core.models.ProductCouponMatch
import com.bralenor.digitalwallet.data.loyalty.DigitalWalletLoyaltyCompat

private const val MIN_POINTS = 20

class DigitalWalletLoyaltyBadgeOfferCountUseCase(
    private val loyaltyUseCase: DigitalWalletLoyaltyUseCase,
    private val loyaltyCompat: DigitalWalletLoyaltyCompat
) {

    /**
     * Returns 1 only when remaining points are at least 20 and no loyalty coupon is applied. For
     * example, 25 points gives 1, while 19 points, missing points or a missing body gives null.
     */
    suspend fun count(
        appliedCoupons: List<ProductCouponMatch>
    ): Int? = loyaltyUseCase
        .fetchLoyalty()
        .body
        ?.remainingPoints
        .takeIf { starCount ->
            starCount?.shouldCountLoyalty(appliedCoupons) == true
        }
        ?.let { 1 }

    /**
     * Returns whether the user's loyalty data should be included in the offer count.
     *
     * @param appliedCoupons the applied coupon matches that are checked for a loyalty coupon
     */
    private fun Int.shouldCountLoyalty(
        appliedCoupons: List<ProductCouponMatch>
    ): Boolean = appliedCoupons.hasNoDuplicateLoyalty && this.hasValidPoints

    private val Int.hasValidPoints get() = this >= MIN_POINTS

    /**
     * True for an empty list.
     */
    private val List<ProductCouponMatch>.hasNoDuplicateLoyalty
        get() = firstOrNull { couponMatch ->
            loyaltyCompat.isLoyaltyCoupon(couponMatch.couponDetail)
        } == null
}
