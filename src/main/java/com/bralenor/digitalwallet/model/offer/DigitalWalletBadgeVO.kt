/*
 * An offer badge is either the fixed BonusChallenge or a MemberOnly badge with its own title.
 */
package com.bralenor.digitalwallet.model.offer

sealed class DigitalWalletBadgeVO {

    data object BonusChallenge : DigitalWalletBadgeVO()
    data class MemberOnly(val title: String) : DigitalWalletBadgeVO()
}
