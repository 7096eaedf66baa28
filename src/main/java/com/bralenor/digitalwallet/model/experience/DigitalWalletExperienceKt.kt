/*
 * Maps flag strings to experience identifiers and supplies ExperienceC with its offer counter.
 * identifierConstruction is DigitalWalletExperience's default mapper. Unrecognised strings become
 * Unknown rather than throwing.
 */
@file:JvmName("DigitalWalletExperienceKt")

package com.bralenor.digitalwallet.model.experience

import com.bralenor.android.sdk.core.models.ProductCouponMatch
import com.bralenor.digitalwallet.model.session.DigitalWalletSession
import com.bralenor.digitalwallet.model.session.availableOffers

private const val DEFAULT_AVAILABLE_OFFERS = 0

internal val identifierConstruction: (String) -> DigitalWalletExperienceIdentifier = ::identifierFor

private fun identifierFor(it: String): DigitalWalletExperienceIdentifier {
    // Matching is exact and case-sensitive; for example, "dw_nav_ab_exp_b" yields Unknown.
    return when (it) {
        "DW_NAV_AB_CONTROL" -> DigitalWalletExperienceIdentifier.Control
        "DW_NAV_AB_EXP_B" -> DigitalWalletExperienceIdentifier.ExperienceB
        "DW_NAV_AB_EXP_C" -> DigitalWalletExperienceIdentifier.ExperienceC(::countAvailableOffers)
        else -> DigitalWalletExperienceIdentifier.Unknown
    }
}

/**
 * A null session yields 0; otherwise the result is the size of availableOffers for the given
 * coupons.
 */
private fun countAvailableOffers(session: DigitalWalletSession?, coupons: List<ProductCouponMatch>): Int =
        session?.availableOffers(coupons)?.size ?: DEFAULT_AVAILABLE_OFFERS
