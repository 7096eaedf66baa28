/*
 * Passes the loyalty-coupon check to LoyaltyUtil and hands it the coupon unchanged, even when the
 * coupon is null.
 */
package com.bralenor.digitalwallet.data.loyalty

import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.util.LoyaltyUtil

class DigitalWalletLoyaltyCompatImpl() : DigitalWalletLoyaltyCompat {
    override fun isLoyaltyCoupon(coupon: Coupon?): Boolean = LoyaltyUtil
        .isLoyaltyCoupon(coupon)
}
