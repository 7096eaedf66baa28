/*
 * Signs a customer in through the SDK against a server, then checks reward redemption two ways:
 * through the wallet's redeem use case and through LoyaltyHelper's validation callback. Each test
 * gets a fresh Canadian session, and the checks read the state set on it, such as vested points
 * and coupon matches. The two helpers return results in different forms. redeem returns a success
 * or error object. cause returns the reported InvalidRedemptionCause, or null when none is
 * reported.
 */
package com.bralenor.digitalwallet

import ca.vallerel.start.startSdkServer
import android.content.Context
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.core.models.ProductCouponMatch
import com.bralenor.android.sdk.data.http.power.PowerRestClient
import com.bralenor.digitalwallet.data.loyalty.DigitalWalletLoyaltyRedeemRepositoryImpl
import com.bralenor.digitalwallet.domain.DigitalWalletRedeemUseCase
import com.bralenor.digitalwallet.model.loyalty.redeem.DigitalWalletLoyaltyRedeemError
import com.bralenor.digitalwallet.model.loyalty.redeem.DigitalWalletRedeemSuccess
import com.bralenor.digitalwallet.model.loyalty.redeem.DigitalWalletRedeemSuccessBypass
import com.bralenor.ecommerce.market.Market
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.data.PersistableDataSource
import com.bralenor.ecommerce.order.data.spring.SpringAuthProxyDataSource
import com.bralenor.ecommerce.order.data.spring.SpringPowerDataSource
import com.bralenor.ecommerce.order.manager.callback.CustomerLoginCallback
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyCallback
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.helper.LoyaltyHelper
import com.bralenor.helper.LoyaltyHelper.InvalidRedemptionCause
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Locale

/**
 * Redeeming a reward for alex (85 points, reward LTY001 at 60) signed in against the replacement
 * service: the wallet's redeem use case over LoyaltyHelper's checks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoyaltyRedemptionTest {
    private lateinit var server: stubs.server.ReplacementServer
    /**
     * Each test instance builds its own session, so point and coupon changes made in one test do
     * not reach the other.
     */
    private val session = MobileAppSession().apply { market = Market.CANADA; locale = Locale.CANADA }

    @Before
    fun setUp() {
        server = startSdkServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Both calls ignore their callbacks. The test reads the outcome afterwards through the session
     * and the loyalty manager, so it relies on execute() having finished the login and the loyalty
     * load before it returns.
     */
    private fun signIn() {
        val customers = DominosSDK.getManagerFactory().getCustomerManager(session)
        customers.loginAuthProxy(OAuthCredentialsRequest("alex@mail.example", "Pizza1234!"), null)
            .setCallback(object : CustomerLoginCallback {
                override fun onLoginSuccess(c: AuthorizedCustomer, f: Array<CustomerLoginCallback.OptionalProcessFailure>) {}
                override fun onLoginError() {}
                override fun onOAuthRequestFailure(e: Exception) {}
                override fun onUnauthenticated(e: Exception) {}
                override fun onUnauthorized(e: Exception) {}
            }).execute()
        customers.loadCustomerLoyalty(CustomerAgent.getAuthorizedCustomer(session)).setCallback(object : CustomerLoyaltyCallback {
            override fun onLoyaltyInformationSuccess() {}
            override fun onLoyaltyInformationFailure() {}
            override fun onLoyaltyEnrollFail() {}
            override fun onUnauthenticated(e: Exception) {}
            override fun onUnauthorized(e: Exception) {}
        }).execute()
    }

    /**
     * Looks up the coupon for the code and falls back to the helper's base coupon when none is
     * found. The second argument is true only when a store is passed.
     */
    private fun redeem(code: String, store: StoreProfile? = null) = runBlocking {
        val helper = LoyaltyHelper(session)
        DigitalWalletRedeemUseCase(DigitalWalletLoyaltyRedeemRepositoryImpl(store, helper))
            .redeem(helper.getBaseCoupon(code) ?: helper.baseCoupon, store != null)
    }

    /**
     * Stays null when onInvalidRedemption is never called, which is how a valid redemption shows
     * up.
     */
    private fun cause(code: String, store: StoreProfile? = null): InvalidRedemptionCause? {
        var cause: InvalidRedemptionCause? = null
        LoyaltyHelper(session).validateRedemption(Coupon().apply { this.code = code }, store, object : LoyaltyHelper.ValidateRedemptionCallback {
            override fun onValidRedemption() {}
            override fun onInvalidRedemption(c: InvalidRedemptionCause) { cause = c }
        })
        return cause
    }

    @Test
    fun aSignedInMemberRedeemsTheRewardAndTheOrderThenHoldsIt() {
        // Before sign-in, validation asks for authentication and the use case answers
        // CannotRedeem.
        assertEquals(InvalidRedemptionCause.CUSTOMER_AUTH_REQUIRED, cause("LTY001"))
        assertEquals(DigitalWalletLoyaltyRedeemError.CannotRedeem, redeem("LTY001"))
        signIn()
        // 85 points covers the 60-point reward, so the next redeem succeeds and puts the loyalty
        // coupon in the order.
        assertEquals(85, DominosSDK.getManagerFactory().getLoyaltyManager(session).numberOfRemainingPoints)
        val success = redeem("LTY001")
        assertTrue(success is DigitalWalletRedeemSuccess)
        assertTrue(LoyaltyHelper(session).isLoyaltyCouponAdded)
        // With a store flagged as a loyalty store, the same redeem returns the bypass success
        // instead of the plain one.
        assertTrue(redeem("LTY001", StoreProfile().apply { loyaltyStore = true }) is DigitalWalletRedeemSuccessBypass)
    }

    @Test
    fun redemptionCausesFollowTheStoreTheOrderAndThePoints() {
        signIn()
        assertEquals(null, cause("LTY001"))
        // A store not flagged as a loyalty store gives STORE_NOT_POP.
        assertEquals(InvalidRedemptionCause.STORE_NOT_POP, cause("LTY001", StoreProfile().apply { loyaltyStore = false }))
        assertEquals(InvalidRedemptionCause.REDEMPTION_NOT_AVAILABLE, cause("NOSUCH"))
        // 59 is one point short of the reward's 60.
        session.loyaltyData.customerLoyalty.vestedPointBalance = 59
        assertEquals(InvalidRedemptionCause.CUSTOMER_NOT_ENOUGH_POINTS, cause("LTY001"))
        session.productCouponMatches.add(ProductCouponMatch().apply {
            couponDetail = Coupon().apply { code = "LTY001"; category = Coupon.Category.LOYALTY_COUPON }
        })
        // The balance is still 59, yet the coupon-limit cause is reported. So once the order holds
        // that loyalty coupon, the limit check wins over the points check.
        assertEquals(InvalidRedemptionCause.REDEMPTION_COUPON_LIMIT, cause("LTY001"))
        // Only the error's class is compared, not the instance.
        assertEquals(DigitalWalletLoyaltyRedeemError.RedemptionCouponLimit::class, redeem("LTY001")::class)
    }
}
