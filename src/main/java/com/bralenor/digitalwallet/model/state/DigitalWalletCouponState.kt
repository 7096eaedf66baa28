/*
 * Coupon-flow wallet states, from opening the coupon screen to applying a promo code.
 */
package com.bralenor.digitalwallet.model.state

interface DigitalWalletCouponState : DigitalWalletState {
    object OpenCouponScreen : DigitalWalletCouponState

    data class OpenPizzaProfileScreen(val isLogged: Boolean) : DigitalWalletCouponState

    /**
     * The bonus challenge offer emits this with a null code when no store profile exists.
     */
    data class ApplyCoupon(val promoCode: String?) : DigitalWalletCouponState

    data class ApplyCouponBypass(val promoCode: String) : DigitalWalletCouponState

    object OpenCouponScreenByHomeFlow: DigitalWalletCouponState
}
