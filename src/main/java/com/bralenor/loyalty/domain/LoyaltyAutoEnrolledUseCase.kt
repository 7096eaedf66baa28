/*
 * Decides whether the session's user gets the auto-enrolled loyalty experience.
 */
package com.bralenor.loyalty.domain

import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.data.oauth.DigitalWalletCustomer
import com.bralenor.ecommerce.order.manager.LoyaltyManager
import com.bralenor.loyalty.data.LoyaltyAutoEnrolledRepository

class LoyaltyAutoEnrolledUseCase(
    private val loyaltyManager: LoyaltyManager,
    private val autoEnrolledRepository: LoyaltyAutoEnrolledRepository,
    private val customer: DigitalWalletCustomer
) {
    fun isUserAutoEnrolledInLoyalty(session: MobileAppSession): Boolean {
        // When the manager's flag is off, this returns false without looking up the customer or
        // asking the repository.
        return if (loyaltyManager.isAutoEnrolled) {
            autoEnrolledRepository.userShouldGetAutoEnrolledExperience(
                email = customer.customer(session)?.email ?: ""
            )
        } else {
            false
        }
    }
}
