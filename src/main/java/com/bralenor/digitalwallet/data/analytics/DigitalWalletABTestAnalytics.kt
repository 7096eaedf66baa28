package com.bralenor.digitalwallet.data.analytics

import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.digitalwallet.model.session.DigitalWalletSession
import com.bralenor.digitalwallet.model.session.availableOffers

/**
 * AB Test analytic entry:
 * Number of digital wallet offers available if the digital wallet content loads.
 */
fun trackDigitalWalletOffers(
    session: MobileAppSession,
    digitalWalletSession: DigitalWalletSession,
) = Analytics.trackEvent(
    Analytics.Builder("Home Page")
        .custom(
            "abtest_4",
            "Wallet Offers: ${
                digitalWalletSession
                    .availableOffers(session.productCouponMatches)
                    .count()
            }"
        )
        .build()
)
