/*
 * Redeems a loyalty coupon and turns the outcome into a DigitalWalletLoyaltyState. redeem converts
 * the LoyaltyCoupon into an order Coupon with buildCoupon and hands it to the redeem repository.
 * On success the coupon is wrapped in a plain or bypass success state. On failure the result body,
 * read as an InvalidRedemptionCause, is mapped to a specific error by invalidRedemptionState.
 */
package com.bralenor.digitalwallet.domain

import com.bralenor.digitalwallet.data.loyalty.DigitalWalletLoyaltyRedeemRepository
import com.bralenor.digitalwallet.model.loyalty.DigitalWalletLoyaltyState
import com.bralenor.digitalwallet.model.loyalty.redeem.DigitalWalletLoyaltyRedeemError
import com.bralenor.digitalwallet.model.loyalty.redeem.DigitalWalletRedeemSuccess
import com.bralenor.digitalwallet.model.loyalty.redeem.DigitalWalletRedeemSuccessBypass
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.coupon.CouponTags
import com.bralenor.ecommerce.order.models.loyalty.LoyaltyCoupon
import com.bralenor.helper.LoyaltyHelper.InvalidRedemptionCause

class DigitalWalletRedeemUseCase(
    private val repository: DigitalWalletLoyaltyRedeemRepository,
) {

    /**
     * Copies only the coupon code, the point value (as text) and the per-order limit into a new
     * Coupon; every other Coupon field keeps its default.
     */
    private fun buildCoupon(loyaltyCoupon: LoyaltyCoupon) = Coupon().apply {
        code = loyaltyCoupon.couponCode
        tags = CouponTags().apply {
            loyaltyPoints = loyaltyCoupon.pointValue.toString()
            limitPerOrder = loyaltyCoupon.limitPerOrder
        }
    }

    /**
     * A null cause, or any cause not listed, falls back to CannotRedeem. Only the coupon-limit and
     * auth-required errors carry data taken from the coupon.
     */
    private fun invalidRedemptionState(
        cause: InvalidRedemptionCause?,
        coupon: Coupon,
    ) = when (cause) {
        InvalidRedemptionCause.STORE_NOT_POP -> DigitalWalletLoyaltyRedeemError.StoreNotPop
        InvalidRedemptionCause.REDEMPTION_COUPON_LIMIT -> {
            DigitalWalletLoyaltyRedeemError.RedemptionCouponLimit(coupon.tags.limitPerOrder.toString())
        }
        InvalidRedemptionCause.REDEMPTION_NOT_AVAILABLE -> DigitalWalletLoyaltyRedeemError.RedemptionNotAvailable
        InvalidRedemptionCause.CUSTOMER_AUTH_REQUIRED -> DigitalWalletLoyaltyRedeemError.CustomerAuthRequired(coupon)
        InvalidRedemptionCause.CUSTOMER_NOT_ENOUGH_POINTS -> DigitalWalletLoyaltyRedeemError.CustomerNotEnoughPoints
        InvalidRedemptionCause.CUSTOMER_NOT_ENROLLED -> DigitalWalletLoyaltyRedeemError.CustomerNotEnrolled
        else -> DigitalWalletLoyaltyRedeemError.CannotRedeem
    }

    suspend fun redeem(
        loyaltyCoupon: LoyaltyCoupon?,
        bypass: Boolean = false,
    ): DigitalWalletLoyaltyState {
        if (loyaltyCoupon == null) return DigitalWalletLoyaltyRedeemError.CannotRedeem

        val coupon = buildCoupon(loyaltyCoupon) ?: return DigitalWalletLoyaltyRedeemError.CannotRedeem

        // redeem is a member extension of the repository, so with(repository) is needed to call it
        // on the coupon.
        val result = with(repository) { coupon.redeem() }

        return if (result.successful) {
            if (bypass) DigitalWalletRedeemSuccessBypass(coupon) else DigitalWalletRedeemSuccess(coupon)
        } else {
            // On failure the body is taken as the cause; it may be null, which gives CannotRedeem.
            invalidRedemptionState(result.body, coupon)
        }
    }
}
