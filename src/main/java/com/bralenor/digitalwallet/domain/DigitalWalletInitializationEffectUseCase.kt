/*
 * Decides whether the digital wallet should start, and reports the user group and experience to
 * analytics. The class implements its collaborators' interfaces by delegation, so config lookups,
 * the group-id update and the tracking calls run as its own members. A missing user group ends the
 * check early: no initialization, an empty experience and no tracking.
 */
package com.bralenor.digitalwallet.domain

import com.bralenor.config.ConfigKey
import com.bralenor.config.RemoteConfiguration
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics
import com.bralenor.digitalwallet.data.analytics.StringDataDivisor
import com.bralenor.digitalwallet.data.analytics.trackDigitalWalletExperience
import com.bralenor.digitalwallet.data.analytics.trackDigitalWalletGroup
import com.bralenor.digitalwallet.model.experience.DigitalWalletExperience

class DigitalWalletInitializationEffectUseCase(
    private val remoteConfiguration: RemoteConfiguration,
    private val stringDataDivisor: StringDataDivisor,
    private val digitalWalletAnalytics: DigitalWalletAnalytics
):
    RemoteConfiguration by remoteConfiguration,
    StringDataDivisor by stringDataDivisor,
    DigitalWalletAnalytics by digitalWalletAnalytics {

    /**
     * shouldInitialize is true only when both the enabled and the visible flags are on. When a
     * group exists, the experience from the A/B test key is returned and tracked even if
     * initialization is refused.
     */
    fun shouldInitializeWallet(shouldUpdateGroup: Boolean) : DigitalWalletInitializationContext {
        val isWalletEnabled = isWalletEnabled()

        val walletUserGroup = walletUserGroup()
        if (walletUserGroup == null) {
            return DigitalWalletInitializationContext(false, DigitalWalletExperience(""))
        }

        // The visibility check (and group update) only runs when the wallet is enabled
        val canInitializeWallet = isWalletEnabled && isWalletVisible(walletUserGroup, shouldUpdateGroup)

        val experience = walletExperience()

        // Group tracking follows the caller's flag, not the enabled check, so it still runs when
        // the wallet is disabled and updateWalletGroupId was skipped.
        if (shouldUpdateGroup) {
            updateGroupInAnalyticsConfiguration(walletUserGroup)
        }
        updateExperienceInAnalyticsConfiguration(experience)

        return DigitalWalletInitializationContext(canInitializeWallet, experience)
    }

    private fun isWalletEnabled() =
        isFeatureEnabled(ConfigKey.DIGITAL_WALLET_ENABLED)

    private fun isWalletVisible(group: String, shouldUpdateKey: Boolean): Boolean {
        if (shouldUpdateKey) {
            updateWalletGroupId(group)
        }
        return isFeatureEnabled(ConfigKey.DIGITAL_WALLET_VISIBLE)
    }

    private fun updateExperienceInAnalyticsConfiguration(experience: DigitalWalletExperience) {
        // A blank flag is not tracked, including the empty default from walletExperience and
        // whitespace-only values.
        if (experience.flag.isBlank()) {
            return
        }
        trackDigitalWalletExperience(experience)
    }

    private fun updateGroupInAnalyticsConfiguration(group: String) {
        trackDigitalWalletGroup(group)
    }

    /**
     * A null config value falls back to an experience with an empty flag.
     */
    private fun walletExperience() =
        getStringValue(ConfigKey.DIGITAL_WALLET_AB_TEST)?.let { DigitalWalletExperience(it) } ?: DigitalWalletExperience("")

    private fun walletUserGroup() =
        getStringValue(ConfigKey.DIGITAL_WALLET_USER_GROUP)
}
