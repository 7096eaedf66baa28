/*
 * A closed set of three singletons, each fixing its enabled flag. Only Enabled is true, so
 * NotEnoughPoints and MaxRedemptionExceeded differ only by type.
 */
package com.bralenor.digitalwallet.model.loyalty.products

sealed class DigitalWalletLoyaltySectionEnabledVO(
    val enabled: Boolean,
) {

    object Enabled :
        DigitalWalletLoyaltySectionEnabledVO(
            enabled = true
        )

    object NotEnoughPoints :
        DigitalWalletLoyaltySectionEnabledVO(
            enabled = false
        )

    object MaxRedemptionExceeded :
        DigitalWalletLoyaltySectionEnabledVO(
            enabled = false
        )
}
