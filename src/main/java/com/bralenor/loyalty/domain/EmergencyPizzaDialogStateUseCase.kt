/*
 * Picks the reward tier that the emergency pizza dialog shows from the customer's loyalty balance.
 * fetchState reads loyalty data from the repository, adds remaining and pending points and buckets
 * the sum. instance builds that repository from the SDK's loyalty and customer managers for one
 * session.
 */
package com.bralenor.loyalty.domain

import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.data.loyalty.DigitalWalletLoyaltyRepository
import com.bralenor.digitalwallet.di.DigitalWalletDI
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.loyalty.model.EmergencyPizzaDialogState

class EmergencyPizzaDialogStateUseCase(
    private val loyaltyRepository: DigitalWalletLoyaltyRepository
) {

    suspend fun fetchState(): EmergencyPizzaDialogState {
        val result = loyaltyRepository.fetchLoyalty().body
        // A missing body or missing remainingPoints gives the lowest tier, the same tier as a zero
        // balance.
        return when (result?.remainingPoints) {
            null -> EmergencyPizzaDialogState.TwoOrdersAwayBreadBites
            else -> {
                val points = result.remainingPoints + result.pendingPoints
                // Pending points count toward the tier: 15 remaining plus 10 pending gives 25,
                // which falls in 20..39 and yields BreadBites; 60 and up give Pizza.
                when (points) {
                    in 0..9 -> EmergencyPizzaDialogState.TwoOrdersAwayBreadBites
                    in 10..19 -> EmergencyPizzaDialogState.OneOrderAwayBreadBites
                    in 20..39 -> EmergencyPizzaDialogState.BreadBites
                    in 40..59 -> EmergencyPizzaDialogState.CheesyBread
                    else -> EmergencyPizzaDialogState.Pizza
                }
            }
        }
    }

    companion object {
        fun instance(
            mobileAppSession: MobileAppSession
        ): EmergencyPizzaDialogStateUseCase {
            val loyaltyManager =
                DominosSDK.getManagerFactory().getLoyaltyManager(mobileAppSession)
            val customerManager =
                DominosSDK.getManagerFactory().getCustomerManager(mobileAppSession)

            val repository = DigitalWalletDI.loyaltyRepository(loyaltyManager, customerManager)
            return EmergencyPizzaDialogStateUseCase(repository)
        }
    }
}
