package com.bralenor.digitalwallet.data.loyalty

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.helper.LoyaltyHelper

/**
 * This method redeems loyalty point for a coupon.
 */
interface DigitalWalletLoyaltyRedeemRepository {
    /**
     * @receiver The coupon that we wish to redeem
     */
    suspend fun Coupon.redeem(): Result<LoyaltyHelper.InvalidRedemptionCause>
}
