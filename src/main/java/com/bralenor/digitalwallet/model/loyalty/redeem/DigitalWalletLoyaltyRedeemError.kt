/*
 * Models the ways a loyalty redemption can fail, each as a DigitalWalletLoyaltyState. Each case
 * carries an optional analytics text and an optional AlertType. Some cases also carry data for the
 * screen, such as a coupon, a per-order limit or analytics callbacks.
 */
package com.bralenor.digitalwallet.model.loyalty.redeem

import com.bralenor.digitalwallet.model.loyalty.DigitalWalletLoyaltyState
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.utils.AlertType

/**
 * The private constructor means only the cases nested here can extend this class. CannotRedeem,
 * CustomerNotEnrolled and RedemptionNotAvailable all use LOYALTY_CANNOT_REDEEM, so only their
 * analytics text tells them apart.
 */
sealed class DigitalWalletLoyaltyRedeemError private constructor(
    val analytics: String? = null,
    val alertType: AlertType? = null
) : DigitalWalletLoyaltyState {

    /**
     * This case has no analytics string. Its analytics run through the two callbacks, one when the
     * modal opens and one when it is dismissed.
     */
    class RedemptionLimitViolated(
        val openModalAnalytics: () -> Unit,
        val dismissModalAnalytics: () -> Unit
    ) : DigitalWalletLoyaltyRedeemError(
        alertType = AlertType.LOYALTY_REDEMPTION_LIMIT_VIOLATED
    )

    /**
     * Both analytics and alertType stay null here.
     */
    class CustomerAuthRequired(val coupon: Coupon) : DigitalWalletLoyaltyRedeemError()

    object CannotRedeem : DigitalWalletLoyaltyRedeemError(
        alertType = AlertType.LOYALTY_CANNOT_REDEEM
    )

    object CustomerNotEnoughPoints : DigitalWalletLoyaltyRedeemError(
        analytics = "Not enough loyalty points to redeem",
        alertType = AlertType.LOYALTY_NOT_ENOUGH_POINTS
    )

    object CustomerNotEnrolled : DigitalWalletLoyaltyRedeemError(
        analytics = "Customer not enrolled in loyalty",
        alertType = AlertType.LOYALTY_CANNOT_REDEEM
    )

    object StoreNotPop : DigitalWalletLoyaltyRedeemError(
        analytics = "Not a loyalty store",
        alertType = AlertType.NON_LOYALTY_STORE
    )

    class RedemptionCouponLimit(val limitPerOrder: String) : DigitalWalletLoyaltyRedeemError(
        analytics = "Loyalty redemption limit exceeded",
        alertType = AlertType.LOYALTY_REDEMPTION_LIMIT
    )

    object RedemptionNotAvailable : DigitalWalletLoyaltyRedeemError(
        analytics = "Loyalty redemption not available",
        alertType = AlertType.LOYALTY_CANNOT_REDEEM
    )
}
