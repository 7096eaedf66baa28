/*
 * Counts the offers a wallet badge should show. The session's promo presentation is narrowed to
 * the offers still available for the applied coupons and mapped to offers. Each offer then goes
 * through the locker use case's manageOfferLock, and those whose state is Available are counted.
 */
package com.bralenor.digitalwallet.domain

import com.bralenor.android.sdk.core.models.ProductCouponMatch
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationResponse
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletActiveOffersMapper
import com.bralenor.digitalwallet.model.offer.Available
import com.bralenor.digitalwallet.model.session.DigitalWalletSession
import com.bralenor.digitalwallet.model.session.availableOffers

class DigitalWalletBadgeOfferCountUseCase(
    private val lockerUseCase: DigitalWalletLoyaltyOfferLockerUseCase,
    private val activeOffersMapper: DigitalWalletActiveOffersMapper,
    private val analytics: DigitalWalletAnalytics
) {

    suspend fun badgeCountOffers(
        session: DigitalWalletSession?,
        appliedCoupons: List<ProductCouponMatch>
    ): Int? {
        return session?.let {
            // copy keeps the rest of the session's response and replaces only offersToDisplay with
            // the offers filtered by the applied coupons.
            val availableOffers: DigitalWalletPromoPresentationResponse =
                session.promoPresentationResponse.copy(
                    offersToDisplay = session.availableOffers(appliedCoupons = appliedCoupons)
                )
            val locked = with(activeOffersMapper) { availableOffers.toOffers() }
                .map { lockerUseCase.manageOfferLock(it, appliedCoupons, analytics) }
            // A zero count becomes null, just like a null session, so callers get either null or a
            // positive number. For example, three offers with two Available give 2, and three with
            // none Available give null.
            locked.count { it.offerState is Available }.takeIf { it != 0 }
        }
    }
}
