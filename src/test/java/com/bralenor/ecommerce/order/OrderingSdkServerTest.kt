/*
 * Runs the SDK's managers against the replacement server started by startSdkServer, all sharing
 * one session set to the Canadian market and locale. Each test gets a manager from the SDK's
 * factory and registers a callback that writes what happened into a local variable. It then calls
 * execute and asserts on that variable and on what the session holds, so each step expects the
 * callback to have run by the time execute returns. The carryout test chains three calls on one
 * manager and session: creating the order loads the menu, pricing fills the amounts and order id,
 * and placing uses the customer and payment set in between.
 */
package com.bralenor.ecommerce.order

import ca.vallerel.start.startSdkServer
import android.content.Context
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.data.http.power.PowerRestClient
import com.bralenor.ecommerce.market.Market
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.data.PersistableDataSource
import com.bralenor.ecommerce.order.data.spring.SpringAuthProxyDataSource
import com.bralenor.ecommerce.order.data.spring.SpringPowerDataSource
import com.bralenor.ecommerce.order.error.PlaceOrderErrorCode
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode
import com.bralenor.ecommerce.order.manager.callback.CustomerLoginCallback
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyCallback
import com.bralenor.ecommerce.order.manager.callback.NewCarryoutOrderCallback
import com.bralenor.ecommerce.order.manager.callback.PlaceOrderCallback
import com.bralenor.ecommerce.order.manager.callback.PriceOrderCallback
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.manager.impl.Session
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest
import com.bralenor.ecommerce.order.models.dto.BraintreePaymentsPlaceOrderDTO
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO
import com.bralenor.ecommerce.order.models.order.DPZSource
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.payment.CashPayment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Locale

/**
 * The SDK against the replacement service: the roots come from the DebugPreferences settings,
 * sign-in goes through the auth proxy, and a carryout order is started, priced and placed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OrderingSdkServerTest {
    /**
     * Started anew in setUp and stopped in tearDown, so each test gets its own server state.
     */
    private lateinit var server: stubs.server.ReplacementServer
    /**
     * Every call in a test goes through this one session, and the assertions read order data,
     * products and the customer back from it.
     */
    private val session = Session().apply { market = Market.CANADA; locale = Locale.CANADA }

    @Before
    fun setUp() {
        server = startSdkServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Signs in with a fixed email and the given password and returns which login callback fired.
     */
    private fun login(password: String): String {
        var outcome = "none"
        DominosSDK.getManagerFactory().getCustomerManager(session)
            .loginAuthProxy(OAuthCredentialsRequest("alex@mail.example", password), null)
            .setCallback(object : CustomerLoginCallback {
                override fun onLoginSuccess(c: AuthorizedCustomer, f: Array<CustomerLoginCallback.OptionalProcessFailure>) { outcome = "ok" }
                override fun onLoginError() { outcome = "error" }
                override fun onOAuthRequestFailure(e: Exception) { outcome = "oauth" }
                override fun onUnauthenticated(e: Exception) { outcome = "unauthenticated" }
                override fun onUnauthorized(e: Exception) { outcome = "unauthorized" }
            }).execute()
        return outcome
    }

    @Test
    fun signsInThroughTheAuthProxyAndRefusesAWrongPassword() {
        // A wrong password fails at the OAuth request rather than as a login error, and no
        // customer is stored in the session.
        assertEquals("oauth", login("wrong"))
        assertEquals(null, session.authorizedCustomer)
        // With the accepted password the login succeeds and stores the customer.
        assertEquals("ok", login("Pizza1234!"))
        // Read back from the session, showing that the login stored customer id C1001 and a Bearer
        // token.
        val customer = CustomerAgent.getAuthorizedCustomer(session)
        assertEquals("C1001", customer.customerId)
        assertEquals("Bearer", customer.oauthToken.type)
    }

    @Test
    fun loyaltyOfACustomerWithoutTokenIsUnauthenticated() {
        var outcome = "none"
        // An authorized customer with an id but no OAuth token set, so the loyalty request has
        // nothing to authenticate with.
        val stranger = AuthorizedCustomer().apply { customerId = "C1001" }
        DominosSDK.getManagerFactory().getCustomerManager(session).loadCustomerLoyalty(stranger)
            .setCallback(object : CustomerLoyaltyCallback {
                override fun onLoyaltyInformationSuccess() { outcome = "ok" }
                override fun onLoyaltyInformationFailure() { outcome = "failure" }
                override fun onLoyaltyEnrollFail() { outcome = "enroll" }
                override fun onUnauthenticated(e: Exception) { outcome = "unauthenticated" }
                override fun onUnauthorized(e: Exception) { outcome = "unauthorized" }
            }).execute()
        assertEquals("unauthenticated", outcome)
    }

    @Test
    fun anUnknownProductFailsThePrice() {
        // The store id is set directly, without creating an order first, so pricing runs on just
        // this one unknown line.
        session.orderData.storeId = "20201"
        session.orderProducts.add(OrderProduct().apply { variantCode = "NOSUCHCODE"; quantity = 1 })
        var priced: Any? = null
        DominosSDK.getManagerFactory().getOrderManager(session).priceOrder(DPZSource.PRICE_ORDER, null)
            .setCallback(object : PriceOrderCallback {
                override fun onPriceSuccess() { priced = "ok" }
                override fun onPriceWarning(codes: List<PriceOrderErrorCode>, dto: PricePlaceOrderDTO) { priced = codes }
                override fun onPriceFailure(code: PriceOrderErrorCode, dto: PricePlaceOrderDTO) { priced = code }
                override fun onPriceRequestFailure() { priced = "request" }
            }).execute()
        // The single failure code arrives through onPriceFailure rather than as a warning, and the
        // session gets no amounts.
        assertEquals(PriceOrderErrorCode.UNKNOWN_PRODUCT_ERROR, priced)
        assertEquals(null, session.orderData.amountsBreakdown)
    }

    @Test
    fun startsPricesAndPlacesACarryoutOrder() {
        val manager = DominosSDK.getManagerFactory().getOrderManager(session)
        var created = false
        // Creating the carryout order at store 20201 loads that store's menu into the session, and
        // the next step takes a variant from it.
        manager.createOrderForCarryout("20201").setCallback(object : NewCarryoutOrderCallback {
            override fun onOrderCreated(c: Boolean, p: List<OrderProduct>, cp: List<OrderCoupon>) { created = true }
            override fun onStoreClosed() {}
            override fun onStoreOffline(m: String?) {}
            override fun onStoreCarryoutUnavailable(m: String?) {}
            override fun onNewOrderRequestFailure() {}
        }).execute()
        assertTrue(created)
        // Takes any variant from the loaded menu, so the test does not depend on a fixed product
        // code.
        val variant = session.menu.variantMap.keys.first()
        session.orderProducts.add(OrderProduct().apply { variantCode = variant; quantity = 2 })

        var priced: String? = null
        manager.priceOrder(DPZSource.PRICE_ORDER, null).setCallback(object : PriceOrderCallback {
            override fun onPriceSuccess() { priced = "ok" }
            override fun onPriceWarning(codes: List<PriceOrderErrorCode>, dto: PricePlaceOrderDTO) { priced = "warning $codes" }
            override fun onPriceFailure(code: PriceOrderErrorCode, dto: PricePlaceOrderDTO) { priced = "failure $code" }
            override fun onPriceRequestFailure() { priced = "request" }
        }).execute()
        assertEquals("ok", priced)
        // A successful price fills the session: a positive total, an order id and a price on the
        // line that was added.
        assertTrue(session.orderData.amountsBreakdown.total > 0)
        assertNotNull(session.orderData.orderId)
        assertTrue(session.orderProducts[0].price > 0)

        // Sets a guest customer's contact details directly on the session instead of signing in.
        CustomerAgent.setCustomer(session, Customer().apply {
            firstName = "Sam"; lastName = "Lee"; email = "sam@mail.example"; phone = "4165550100"
        })
        // One cash payment for exactly the priced total, so the payment matches the amount the
        // server priced.
        session.payments = mutableListOf(CashPayment().apply { amount = session.orderData.amountsBreakdown.total })
        var placed: String? = null
        // The callbacks keep server-side failures and warnings apart from a request that never
        // completed.
        manager.placeOrder(null, DPZSource.PLACE_ORDER).setCallback(object : PlaceOrderCallback {
            override fun onOrderPlaced() { placed = "ok" }
            override fun onOrderPlaceFailure(code: PlaceOrderErrorCode, dto: PricePlaceOrderDTO) { placed = "failure $code" }
            override fun onOrderPlaceWarning(code: PlaceOrderErrorCode, dto: PricePlaceOrderDTO) { placed = "warning $code" }
            override fun onPaymentGetawayFailure(dto: BraintreePaymentsPlaceOrderDTO) { placed = "gateway" }
            override fun onPlaceOrderRequestFailure() { placed = "request" }
            override fun onUnauthenticated(e: Exception) { placed = "unauthenticated" }
            override fun onUnauthorized(e: Exception) { placed = "unauthorized" }
        }).execute()
        assertEquals("ok", placed)
        // A placed order gets a store order id in the session.
        assertNotNull(session.orderData.storeOrderID)
    }
}
