/*
 * Binds the badge view for bonus challenges, hiding the member-only group and showing only the
 * header image, locked or not.
 */
package com.bralenor.digitalwallet.components.badgebindings

import ca.vallerel.R
import com.bralenor.digitalwallet.components.DigitalWalletBadgeBinding
import com.bralenor.digitalwallet.components.DigitalWalletBadgeContext
import databinding.ViewDigitalWalletBadgeBinding

/**
 * bind badge for viewtype Bonus Challenge
 */
internal interface BonusChallengeBadgeBinding : DigitalWalletBadgeBinding {

    override fun ViewDigitalWalletBadgeBinding.bind(context: DigitalWalletBadgeContext) {
        dwBadgeMemberOnly.gone()
        dwBadgeImageIv.visible()
        // The context's enable flag picks the drawable; false shows the locked header instead.
        dwBadgeImageIv.setImageResource(
            if (context.enable)
                R.drawable.bonus_challenge_header
            else
                R.drawable.bonus_challenge_header_locked
        )
    }
}
