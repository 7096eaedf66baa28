/*
 * A closed set of experience variants, so a `when` over it can be exhaustive; only ExperienceC
 * carries data.
 */
package com.bralenor.digitalwallet.model.experience

import com.bralenor.android.sdk.core.models.ProductCouponMatch
import com.bralenor.digitalwallet.model.session.DigitalWalletSession

sealed class DigitalWalletExperienceIdentifier {

    object Control : DigitalWalletExperienceIdentifier()

    object ExperienceB : DigitalWalletExperienceIdentifier()

    /**
     * The counter gets a nullable session, so any supplied function must cope with its absence.
     */
    class ExperienceC(val offerCount: (DigitalWalletSession?, List<ProductCouponMatch>) -> Int) : DigitalWalletExperienceIdentifier()

    object Unknown : DigitalWalletExperienceIdentifier()
}
