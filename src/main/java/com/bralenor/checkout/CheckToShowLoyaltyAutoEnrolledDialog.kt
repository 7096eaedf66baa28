/*
 * Sets the auto-enrolled dialog flag to true when the use case reports the session's user as
 * auto-enrolled in loyalty.
 */
package com.bralenor.checkout

import com.bralenor.MobileAppSession
import com.bralenor.loyalty.domain.LoyaltyAutoEnrolledUseCase

fun CheckoutViewModel.checkToShowLoyaltyAutoEnrolledDialog(
    loyaltyAutoEnrolledUseCase: LoyaltyAutoEnrolledUseCase,
    session: MobileAppSession
) {
    if (loyaltyAutoEnrolledUseCase.isUserAutoEnrolledInLoyalty(session)) {
        _showAutoEnrolledDialog.value = true
    }
}
