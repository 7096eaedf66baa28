/*
 * Passes both loyalty repository calls straight to the wrapped repository and adds
 * isNotEnrolledInLoyalty, which turns a Result into a plain flag.
 */
package com.bralenor.digitalwallet.domain

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.digitalwallet.data.loyalty.DigitalWalletLoyaltyRepository
import com.bralenor.digitalwallet.data.model.DigitalWalletLoyaltyResponse

class DigitalWalletLoyaltyEnrollmentUseCase(
    private val repository: DigitalWalletLoyaltyRepository,
) : DigitalWalletLoyaltyRepository {

    override suspend fun fetchLoyalty(): Result<DigitalWalletLoyaltyResponse> = repository.fetchLoyalty()

    override suspend fun isUserNotEnrolledInLoyalty(
        isProfiledCustomer: Boolean
    ): Result<Boolean> = repository.isUserNotEnrolledInLoyalty(isProfiledCustomer)

    /**
     * A null body in the Result yields false, so the user is treated as enrolled.
     */
    suspend fun isNotEnrolledInLoyalty(isProfiledCustomer: Boolean): Boolean = isUserNotEnrolledInLoyalty(
        isProfiledCustomer
    ).body ?: false
}
