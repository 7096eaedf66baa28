package com.bralenor.digitalwallet.components

import com.bralenor.digitalwallet.components.badgebindings.BonusChallengeBadgeBinding
import com.bralenor.digitalwallet.components.badgebindings.MemberOnlyBadgeBinding

import d8.a1

interface DigitalWalletBadgeBinding : DigitalWalletBindings {

    fun a1.bind(context: DigitalWalletBadgeContext)

    /**
     * Stateless singletons; bind comes from each parent interface, since these declare no body.
     */
    data object BonusChallenge : BonusChallengeBadgeBinding
    data object MemberOnly : MemberOnlyBadgeBinding
}
