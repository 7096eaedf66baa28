/*
 * Declares a badge binding that fills a ViewDigitalWalletBadgeBinding from a
 * DigitalWalletBadgeContext and reuses the DigitalWalletBindings helpers; BonusChallenge and
 * MemberOnly are two singleton variants.
 */
package com.bralenor.digitalwallet.components

import com.bralenor.digitalwallet.components.badgebindings.BonusChallengeBadgeBinding
import com.bralenor.digitalwallet.components.badgebindings.MemberOnlyBadgeBinding

import databinding.ViewDigitalWalletBadgeBinding

interface DigitalWalletBadgeBinding : DigitalWalletBindings {

    fun ViewDigitalWalletBadgeBinding.bind(context: DigitalWalletBadgeContext)

    data object BonusChallenge : BonusChallengeBadgeBinding
    data object MemberOnly : MemberOnlyBadgeBinding
}
