/*
 * Redeem handler for a loyalty product coupon. It records an event named after the product, then
 * asks the view model to redeem with the stored session and the coupon's code.
 */
package com.bralenor.digitalwallet

import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics
import com.bralenor.loyalty.model.LoyaltyProduct
import com.bralenor.loyalty.model.LoyaltyProductCoupon

class LoyaltyProductCouponRedeem(
    private val product: LoyaltyProduct,
    private val model: DigitalWalletViewModel,
    private val session: MobileAppSession,
    private val analytics: DigitalWalletAnalytics,
) : (LoyaltyProductCoupon?) -> Unit {
    override fun invoke(coupon: LoyaltyProductCoupon?) {
        product
            .name
            ?.let { name ->
                model.trackWalletEvent(analytics, name)
            }
        // A null coupon still triggers the redeem call, with a null productCode. A null product
        // name skips only the tracking step.
        model.redeemLoyalty(
            session = session,
            productCode = coupon?.code,
        )
    }
}
