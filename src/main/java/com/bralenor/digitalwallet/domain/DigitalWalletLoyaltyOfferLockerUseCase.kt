/*
 * Decides whether a wallet offer is locked, using the user's remaining loyalty points and any
 * loyalty coupon already applied, and returns a copy of the offer with its state, lock flag and
 * click handlers replaced. manageOfferLock fetches loyalty data, picks the applied loyalty coupon
 * and computes the lock. It then wraps the offer's click action and its button's click action.
 * When locked, a click only sends a "locked" analytics event. When unlocked, the original handler
 * runs. Events are built by companion extensions that set the event name and, for an available
 * offer with a promo code, use that code as the label.
 */
package com.bralenor.digitalwallet.domain

import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.core.models.ProductCouponMatch
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalyticsContext
import com.bralenor.digitalwallet.data.loyalty.DigitalWalletLoyaltyCompat
import com.bralenor.digitalwallet.data.loyalty.DigitalWalletLoyaltyRepository
import com.bralenor.digitalwallet.model.offer.Available
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO
import com.bralenor.digitalwallet.model.offer.Hide

/**
 * Compared with >=, so exactly 20 remaining points is enough and 19 is not.
 */
private const val MINIMUM_UNLOCKED_POINTS = 20

class DigitalWalletLoyaltyOfferLockerUseCase(
    private val repository: DigitalWalletLoyaltyRepository,
    private val loyaltyCompat: DigitalWalletLoyaltyCompat,
) {

    private fun loyaltyOfferApplied(
        couponMatch: ProductCouponMatch?,
        offerPromoCode: String?,
    ): Boolean {
        // A null couponDetail gives a null code, which never equals a non-null promo code, so the
        // result is false.
        return couponMatch != null && offerPromoCode != null && couponMatch.couponDetail?.code == offerPromoCode
    }

    private fun trackOfferEvent(
        analytics: DigitalWalletAnalytics,
        eventName: String,
        offer: DigitalWalletOfferVO,
    ) = analytics.track { configureOfferTracking(eventName, offer) }

    suspend fun manageOfferLock(
        offer: DigitalWalletOfferVO,
        appliedCoupons: List<ProductCouponMatch>,
        analytics: DigitalWalletAnalytics,
    ): DigitalWalletOfferVO {
        // A null body leaves hasEnoughPoints false, just like a balance below the minimum.
        val loyalty = repository.fetchLoyalty().body
        val hasEnoughPoints = loyalty != null && loyalty.remainingPoints >= MINIMUM_UNLOCKED_POINTS

        // Only the first loyalty coupon in list order is considered; later ones are ignored.
        val loyaltyMatch = appliedCoupons.firstOrNull { couponDetail ->
            loyaltyCompat.isLoyaltyCoupon(couponDetail.couponDetail)
        }

        // An offer is locked unless its own promo code is the applied loyalty coupon, when it is flagged as locked,
        // is member-only without enough points, or conflicts with an already applied loyalty coupon.
        val locked = when {
            offer.lock && !loyaltyOfferApplied(loyaltyMatch, offer.promoCode?.code) -> true
            !hasEnoughPoints && offer.memberOnly == true && !loyaltyOfferApplied(loyaltyMatch, offer.promoCode?.code) -> true
            // combinable == false does not match null, so an offer with unknown combinability is
            // not locked by this branch alone.
            loyaltyMatch != null && (offer.combinable == false || offer.memberOnly == true) && !loyaltyOfferApplied(loyaltyMatch, offer.promoCode?.code) -> true
            else -> false
        }

        // Stays null when the offer has no button, so only offers that have one get the wrapped
        // handler.
        val offerButton = offer.offerButton?.copy(
            onClick = { applyOfferButtonLockAction(locked, this@DigitalWalletLoyaltyOfferLockerUseCase, analytics, offer) },
        )

        // The lambdas capture the original offer parameter, so the unlocked path calls the
        // pre-copy handlers rather than these wrappers, which avoids calling itself.
        return offer.copy(
            offerState = if (locked) Hide else offer.offerState,
            offerButton = offerButton,
            lock = locked,
            onClick = { applyOfferLockAction(locked, this@DigitalWalletLoyaltyOfferLockerUseCase, analytics, offer) },
        )
    }

    companion object {
        fun applyOfferButtonLockAction(
            locked: Boolean,
            useCase: DigitalWalletLoyaltyOfferLockerUseCase,
            analytics: DigitalWalletAnalytics,
            offer: DigitalWalletOfferVO,
        ) {
            if (locked) {
                useCase.trackOfferEvent(analytics, "Offer Card - Locked", offer)
            } else {
                // manageOfferLock installs this action only on a non-null button, and it passes
                // the original offer, whose button is therefore non-null there.
                offer.offerButton!!.onClick()
            }
        }

        fun applyOfferLockAction(
            locked: Boolean,
            useCase: DigitalWalletLoyaltyOfferLockerUseCase,
            analytics: DigitalWalletAnalytics,
            offer: DigitalWalletOfferVO,
        ) {
            when (locked) {
                true -> useCase.trackOfferEvent(analytics, "Offer Card - Locked", offer)
                false -> offer.onClick()
            }
        }

        fun Analytics.Builder.configureOfferEventBuilder(
            eventName: String,
            offer: DigitalWalletOfferVO,
        ): Analytics.Builder {
            this.eventName(eventName)
            val code = offer.promoCode?.code
            // From manageOfferLock this sees the original offerState, so a locked offer that was
            // Available still gets its code as label even though the copy is Hide.
            return if (offer.offerState is Available && code != null) {
                eventLabel(code)
            } else {
                this
            }
        }

        fun DigitalWalletAnalyticsContext.configureOfferTracking(
            eventName: String,
            offer: DigitalWalletOfferVO,
        ): Analytics.Builder {
            return configure("My Deals & Rewards") {
                configureOfferEventBuilder(eventName, offer)
            }
        }
    }
}
