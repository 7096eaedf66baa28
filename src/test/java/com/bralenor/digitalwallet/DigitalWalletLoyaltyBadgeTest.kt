/*
 * Tests the wallet's loyalty badge count and member-only offer locking over a hand-made loyalty
 * manager, so only the point balance changes between cases. The badge chain is a use case over a
 * repository over the two managers. The lock use case takes the repository directly, plus an
 * analytics stub that counts calls. Both run their suspend entry points under runBlocking.
 */
package com.bralenor.digitalwallet.domain

import com.bralenor.android.sdk.core.models.ProductCouponMatch
import com.bralenor.digitalwallet.data.loyalty.DigitalWalletLoyaltyCompatImpl
import com.bralenor.digitalwallet.data.loyalty.DigitalWalletLoyaltyRepositoryImpl
import com.bralenor.ecommerce.order.manager.CustomerManager
import com.bralenor.ecommerce.order.manager.LoyaltyManager
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.loyalty.ActivityDetail
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoCode
import com.bralenor.digitalwallet.model.offer.Available
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO
import com.bralenor.digitalwallet.model.offer.Hide
import org.junit.Test
import java.lang.reflect.Proxy

class DigitalWalletLoyaltyBadgeTest {

    /**
     * A base coupon costs 60 points and free items are the remaining points divided by 60, so 85
     * points give 1. Every other member returns a fixed constant or an empty list.
     */
    private fun loyalty(remaining: Int) = object : LoyaltyManager {
        override fun isLoyaltyAvailable() = true
        override fun isAutoEnrolled() = false
        override fun getNumberOfRemainingPoints() = remaining
        override fun getNumberOfPendingPoints() = 0
        override fun getNumberOfBaseCouponPoints() = 60
        override fun calculateNumberOfFreeBaseItems() = remaining / 60
        override fun getActivityDetailsOfPriceOrder(): List<ActivityDetail> = emptyList()
        override fun getActivityDetailsOfPlacedOrder(): List<ActivityDetail> = emptyList()
        override fun getEarnedTotalPointsOfPlacedOrder() = 0
        override fun setUpPricePlaceLoyalty() = Unit
    }

    /**
     * A dynamic proxy that answers true for every method. A method whose return type is not
     * Boolean would fail when called, so only Boolean queries work through it.
     */
    private val customers = Proxy.newProxyInstance(
        CustomerManager::class.java.classLoader, arrayOf(CustomerManager::class.java)
    ) { _, _, _ -> true } as CustomerManager

    private fun badge(remaining: Int, applied: List<ProductCouponMatch> = emptyList()) = runBlocking {
        DigitalWalletLoyaltyBadgeOfferCountUseCase(
            DigitalWalletLoyaltyUseCase(DigitalWalletLoyaltyRepositoryImpl(loyalty(remaining), customers)),
            DigitalWalletLoyaltyCompatImpl()
        ).count(applied)
    }

    @Test
    fun rewardsTabCountsOneFromTwentyPointsUntilARewardIsInTheOrder() {
        // 19 points give no badge, while 20 and 85 both give a count of 1.
        assertNull(badge(19))
        assertEquals(1, badge(20))
        assertEquals(1, badge(85))
        val reward = ProductCouponMatch().apply {
            couponDetail = Coupon().apply { category = Coupon.Category.LOYALTY_COUPON; code = "LOY60" }
        }
        // The applied reward is a loyalty-category coupon, and it hides the badge even at 85
        // points.
        assertNull(badge(85, listOf(reward)))
    }

    /**
     * JUnit builds a new instance for each test, so this list starts empty in every test. Each
     * track call adds one entry.
     */
    private val tracked = mutableListOf<String>()
    private val analytics = object : DigitalWalletAnalytics {
        override fun track(event: com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalyticsContext.() -> com.bralenor.analytics.Analytics.Builder) {
            tracked += "tracked"
        }
    }

    private fun lock(remaining: Int, offer: DigitalWalletOfferVO, applied: List<ProductCouponMatch> = emptyList()) = runBlocking {
        DigitalWalletLoyaltyOfferLockerUseCase(
            DigitalWalletLoyaltyRepositoryImpl(loyalty(remaining), customers), DigitalWalletLoyaltyCompatImpl()
        ).manageOfferLock(offer, applied, analytics)
    }

    @Test
    fun memberOnlyOffersUnlockAtTwentyPointsAndLockBesideAReward() {
        var applied = 0
        val memberOnly = DigitalWalletOfferVO(
            id = "M1", offerState = Available(null), memberOnly = true, promoCode = DigitalWalletPromoCode(code = "M1"),
            onClick = { applied++ }
        )
        val locked = lock(19, memberOnly)
        assertTrue(locked.lock)
        assertEquals(Hide, locked.offerState)
        // A locked offer's click must not reach the original handler; instead it is tracked once.
        locked.onClick()
        assertEquals(0, applied)
        assertEquals(1, tracked.size)
        val open = lock(20, memberOnly)
        assertFalse(open.lock)
        open.onClick()
        assertEquals(1, applied)

        val reward = ProductCouponMatch().apply {
            couponDetail = Coupon().apply { category = Coupon.Category.LOYALTY_COUPON; code = "LOY60" }
        }
        // With a reward in the order, member-only and non-combinable offers lock, while a
        // combinable one stays open.
        assertTrue(lock(85, memberOnly, listOf(reward)).lock)
        assertTrue(lock(85, DigitalWalletOfferVO(id = "N1", combinable = false), listOf(reward)).lock)
        assertFalse(lock(85, DigitalWalletOfferVO(id = "C1", combinable = true), listOf(reward)).lock)
    }
}
