/*
 * Binds the badge view for member-only offers. It shows the member-only group and hides the header
 * image, then sets the icon from the context's enable flag and copies the title from the context.
 */
package com.bralenor.digitalwallet.components.badgebindings

import ca.vallerel.R
import com.bralenor.digitalwallet.components.DigitalWalletBadgeBinding
import com.bralenor.digitalwallet.components.DigitalWalletBadgeContext
import databinding.ViewDigitalWalletBadgeBinding

/**
 * bind badge for viewtype Member Only
 */
internal interface MemberOnlyBadgeBinding : DigitalWalletBadgeBinding {

    override fun ViewDigitalWalletBadgeBinding.bind(context: DigitalWalletBadgeContext) {
        dwBadgeMemberOnly.visible()
        dwBadgeImageIv.gone()
        // Each call overwrites both icon and title, so nothing from an earlier bind of the same
        // view stays.
        bindEnabling(this, context.enable)
        bindTitle(this, context.title)
    }

    private fun bindEnabling(viewBinding: ViewDigitalWalletBadgeBinding, isEnabled: Boolean) {
        when (isEnabled) {
            true -> enableWidget(viewBinding)
            false -> disableWidget(viewBinding)
        }
    }

    private fun bindTitle(viewBinding: ViewDigitalWalletBadgeBinding, title: String) {
        viewBinding.dwBadgeTitleTv.text = title
    }

    private fun disableWidget(viewBinding: ViewDigitalWalletBadgeBinding) {
        viewBinding.dwBadgeIconIv.setImageResource(R.drawable.ic_digital_wallet_badge_disabled)
    }

    private fun enableWidget(viewBinding: ViewDigitalWalletBadgeBinding) {
        viewBinding.dwBadgeIconIv.setImageResource(R.drawable.ic_digital_wallet_badge_enabled)
    }
}
