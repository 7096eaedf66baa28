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
import org.junit.Assert.assertNull
import org.junit.Test
import java.lang.reflect.Proxy

class DigitalWalletLoyaltyBadgeTest {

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
        assertNull(badge(19))
        assertEquals(1, badge(20))
        assertEquals(1, badge(85))
        val reward = ProductCouponMatch().apply {
            couponDetail = Coupon().apply { category = Coupon.Category.LOYALTY_COUPON; code = "LOY60" }
        }
        assertNull(badge(85, listOf(reward)))
    }
}
