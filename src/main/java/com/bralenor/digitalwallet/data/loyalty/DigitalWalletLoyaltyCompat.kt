/*
 * Decides whether a coupon, which may be null, counts as a loyalty coupon.
 */
package com.bralenor.digitalwallet.data.loyalty

import com.bralenor.ecommerce.order.models.coupon.Coupon

interface DigitalWalletLoyaltyCompat {
    fun isLoyaltyCoupon(coupon: Coupon?): Boolean
}
