/*
 * Chooses which empty-wallet feed element the view model builds, based on loyalty enrollment and
 * whether loyalty products are enabled.
 */
package com.bralenor.digitalwallet

import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics
import com.bralenor.digitalwallet.model.DigitalWalletFeedElement

suspend fun DigitalWalletViewModel.fetchOffersWallet(
    isNotEnrolledInLoyalty: Boolean,
    analytics: DigitalWalletAnalytics,
    session: MobileAppSession,
): DigitalWalletFeedElement {
    // The not-enrolled variant is built only when both conditions hold. An enrolled user, or any
    // user while loyalty products are enabled, gets the general empty section.
    return if (isNotEnrolledInLoyalty && !isLoyaltyProductsEnabled()) {
        buildEmptyWalletNotEnrolledInLoyalty(analytics)
    } else {
        buildEmptyWalletSection(
            session = session,
            analytics = analytics,
        )
    }
}
