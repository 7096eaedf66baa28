/*
 * Reads loyalty figures and enrollment state from LoyaltyManager and CustomerManager and returns
 * them as Results. Any exception becomes an unsuccessful Result with no body instead of being
 * thrown.
 */
package com.bralenor.digitalwallet.data.loyalty

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.digitalwallet.data.model.DigitalWalletLoyaltyResponse
import com.bralenor.ecommerce.order.manager.CustomerManager
import com.bralenor.ecommerce.order.manager.LoyaltyManager

class DigitalWalletLoyaltyRepositoryImpl(
    private val loyaltyManager: LoyaltyManager,
    private val customerManager: CustomerManager,
) : DigitalWalletLoyaltyRepository {
    /**
     * Gives the points toward the next free item as remaining points modulo points per base
     * coupon. For example, 130 remaining with 60 per coupon gives 10. Any exception, including
     * division by zero, yields 0.
     */
    private fun points(
        loyaltyManager: LoyaltyManager
    ): Int = try {
        (loyaltyManager.numberOfRemainingPoints
            % loyaltyManager.numberOfBaseCouponPoints)
    } catch (e: Exception) {
        0
    }

    override suspend fun fetchLoyalty(
    ):
    Result<DigitalWalletLoyaltyResponse>
    = try {
        Result(
            successful = true,
            body = DigitalWalletLoyaltyResponse(
                availablePizzas = loyaltyManager
                    .calculateNumberOfFreeBaseItems(),
                points = points(loyaltyManager),
                maximumPoints = loyaltyManager
                    .numberOfBaseCouponPoints,
                pendingPoints = loyaltyManager
                    .numberOfPendingPoints,
                remainingPoints = loyaltyManager
                    .numberOfRemainingPoints,
            )
        )
    } catch (e: Exception) {
        Result(false)
    }

    override suspend fun isUserNotEnrolledInLoyalty(
        isProfiledCustomer: Boolean,
    ): Result<Boolean> = try {
        // True only when loyalty is available, the customer is profiled and the customer is not
        // enrolled. Because && stops early, enrollment is read only if the first two conditions
        // hold.
        Result(
            successful = true,
            body = loyaltyManager
                .isLoyaltyAvailable
                && isProfiledCustomer
                && !customerManager
                    .isCustomerEnrolledInLoyalty
        )
    } catch (e: Exception) {
        Result(false)
    }
}
