package com.bralenor.digitalwallet.data.loyalty

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.digitalwallet.data.model.DigitalWalletLoyaltyResponse

/**
 * Both calls return Result, so callers check isSuccess before reading data.
 */
interface DigitalWalletLoyaltyRepository {
    /**
     * Fetch the user's current loyalty status
     *
     * @return
     * [DigitalWalletLoyaltyResponse]
     */
    suspend fun fetchLoyalty(): Result<DigitalWalletLoyaltyResponse>

    /**
     * Check if the user is enrolled or not
     *
     * @param isProfiledCustomer: whether the customer is a profiled customer
     * @return true if the user's loyalty is available and the user is a profiled customer but not enrolled in the loyalty program
     */
    suspend fun isUserNotEnrolledInLoyalty(
        isProfiledCustomer: Boolean,
    ): Result<Boolean>
}
