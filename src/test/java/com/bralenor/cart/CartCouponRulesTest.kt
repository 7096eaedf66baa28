/*
 * Runs the cart's coupon logic against a local SDK server without any screen. setUp starts the
 * server and creates a carryout order at store 20201 in a Canadian session. Helpers then load a
 * coupon by code, add it through CartHelper and read the outcome, or put product lines straight
 * into the session. Tests check the coupon's status and error type, the wizard's line holders,
 * automatic removal, checkout readiness and which upsell an order gets.
 */
package com.bralenor.cart

import ca.vallerel.start.startSdkServer
import android.content.Context
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.android.sdk.core.cart.AddCouponToOrderCallback
import com.bralenor.android.sdk.core.cart.CartErrorType
import com.bralenor.android.sdk.data.http.power.PowerRestClient
import com.bralenor.ecommerce.market.Market
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.data.PersistableDataSource
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.ecommerce.order.data.spring.SpringPowerDataSource
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback
import com.bralenor.ecommerce.order.manager.callback.NewCarryoutOrderCallback
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.order.DPZSource
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.helper.CartHelper
import com.bralenor.helper.CouponWizardHelper
import com.bralenor.helper.UpsellHelper
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.ecommerce.order.models.order.WeightDistribution
import com.bralenor.helper.CouponWizardHelper.CouponErrorType
import com.bralenor.utils.CartUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Locale

/**
 * The coupon rules of the cart against the replacement service: adding a coupon prices the order
 * with it (kept and waiting for products, refused and taken out), the wizard's lines fill with the
 * order's products, lines the service method cannot have are taken out and reported, and the
 * upsells offered go to the orders they fit.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CartCouponRulesTest {
    /**
     * Replaced in each setUp and stopped in tearDown, so every test has its own server.
     */
    private lateinit var server: stubs.server.ReplacementServer
    private val session = MobileAppSession().apply { market = Market.CANADA; locale = Locale.CANADA }

    @Before
    fun setUp() {
        server = startSdkServer()
        var created = false
        DominosSDK.getManagerFactory().getOrderManager(session).createOrderForCarryout("20201")
            .setCallback(object : NewCarryoutOrderCallback {
                // The test needs these callbacks to have run by the time execute() returns, since
                // created is asserted straight after with no waiting.
                override fun onOrderCreated(c: Boolean, p: List<OrderProduct>, cp: List<OrderCoupon>) { created = true }
                override fun onStoreClosed() {}
                override fun onStoreOffline(m: String?) {}
                override fun onStoreCarryoutUnavailable(m: String?) {}
                override fun onNewOrderRequestFailure() {}
            }).execute()
        assertTrue(created)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Returns the store's coupon for code. If the success callback has not run by the time
     * execute() returns, loaded!! throws.
     */
    private fun coupon(code: String): Coupon {
        var loaded: Coupon? = null
        DominosSDK.getManagerFactory().getStoreManager(session).loadStoreCoupon(code)
            .setCallback(object : LoadStoreCouponCallback {
                override fun onStoreCouponLoaded(coupon: Coupon) { loaded = coupon }
                override fun onCouponLoadFailed() {}
                override fun onRequestFailure() {}
            }).execute()
        return loaded!!
    }

    /**
     * Adds the coupon and returns the response status with the line and error type from whichever
     * callback ran. Both stay null if neither ran. In these tests, status 0 means the coupon was
     * kept and -1 means it was refused.
     */
    private fun add(code: String): Triple<Int, OrderCoupon?, CouponErrorType?> {
        val response = CartHelper(session).addCouponToOrder(coupon(code))
        var outcome: Pair<OrderCoupon?, CouponErrorType?> = null to null
        response.setCallback(object : AddCouponToOrderCallback {
            override fun onCouponAdded(line: OrderCoupon, type: CouponErrorType) { outcome = line to type }
            override fun onCouponFailed(line: OrderCoupon?, type: CouponErrorType?) { outcome = line to type }
        }).execute()
        return Triple(response.status, outcome.first, outcome.second)
    }

    /**
     * Puts a line straight into session.orderProducts without pricing the order, and returns the
     * line so a test can compare it.
     */
    private fun pizza(variant: String, qty: Int = 1) =
        OrderProduct().apply { variantCode = variant; quantity = qty }.also { session.orderProducts.add(it) }

    @Test
    fun aCouponWithoutItsProductsStaysAndTheWizardFillsItsLines() {
        // With an empty order, 9001 is still priced and kept with VALID_COUPON, waiting for its
        // products.
        val (status, line, type) = add("9001")
        assertEquals(0, status)
        assertEquals(CouponErrorType.VALID_COUPON, type)
        assertEquals(listOf(line), session.orderCoupons)

        val wizard = CouponWizardHelper(session)
        wizard.initialize(line)
        assertEquals("9001", wizard.coupon.code)
        // 9001 leaves two line holders in the session, and isStillOnCoupon stays true until both
        // hold products.
        assertEquals(2, session.couponWizardLineHolders.size)
        assertTrue(wizard.isStillOnCoupon)

        // Adding a matching pizza to the order fills the first holder without any call to the
        // wizard. The second pizza fills the last holder and ends the coupon.
        val first = pizza("12SCREEN")
        assertTrue(wizard.isStillOnCoupon)
        assertEquals(first, session.couponWizardLineHolders[0].line)
        pizza("12PEPPI")
        assertFalse(wizard.isStillOnCoupon)
    }

    @Test
    fun aCouponAlreadyFilledByTheOrderIsFulfilled() {
        // One line of quantity 2 already meets the coupon, so adding it reports FULFILLED.
        pizza("12SCREEN", 2)
        val (status, _, type) = add("9001")
        assertEquals(0, status)
        assertEquals(CouponErrorType.FULFILLED, type)
        // Links products to coupons after pricing. The single quantity-2 line counts as two
        // matched products.
        CartHelper(session).updateProductCouponRelationshipAfterPricing()
        assertEquals(2, session.productCouponMatches[0].products.size)
    }

    @Test
    fun aRefusedCouponIsTakenOutWithItsReason() {
        // The order is switched to delivery before the carryout-only 9002 is added, so the coupon
        // comes back with status -1 and is not kept.
        session.orderData.serviceMethod = ServiceMethod.DELIVERY
        val (status, _, type) = add("9002") // carryout only
        assertEquals(-1, status)
        assertEquals(CouponErrorType.INVALID_SERVICE_METHOD_FOR_COUPON, type)
        assertTrue(session.orderCoupons.isEmpty())
    }

    @Test
    fun aCouponWithoutProductsBelowItsMinimumIsRefused() {
        // One medium pizza is below 9003's 30.00 minimum, so the coupon is refused.
        pizza("12SCREEN")
        val (status, _, type) = add("9003") // 5 off 30+
        assertEquals(-1, status)
        assertEquals(CouponErrorType.BELOW_MINIMUM_ORDER_AMOUNT, type)
        assertTrue(session.orderCoupons.isEmpty())
    }

    @Test
    fun switchingToDeliveryTakesOutACarryoutCouponAndSaysSo() {
        pizza("14SCREEN")
        assertEquals(0, add("9002").first)
        session.orderData.serviceMethod = ServiceMethod.DELIVERY
        // autoRemove checks the coupons against the new delivery method and takes 9002 out.
        CartHelper(session).autoRemove()
        assertTrue(session.orderCoupons.isEmpty())
        // The first call reports the removal with its reason. The second call returns null, so the
        // reason is given once.
        assertEquals(CartErrorType.COUPON_REMOVED_CARRYOUT_ONLY, CartUtil.isCouponOrProductsRemoved(session))
        assertEquals(null, CartUtil.isCouponOrProductsRemoved(session)) // told once
    }

    @Test
    fun checkoutWaitsForAPricedOrderWithoutUnfulfilledCoupons() {
        pizza("12SCREEN")
        // A freshly added line leaves the order unpriced, which on its own blocks checkout.
        assertFalse(CartUtil.isCartAbleToCheckout(session)) // not priced yet
        assertEquals(0, add("9001").first) // priced, coupon still waits for a second pizza
        assertFalse(CartUtil.isCartAbleToCheckout(session))
        pizza("12THIN")
        // Adding the second pizza does not reprice the order, so it is priced here; the cart then
        // sees a priced order whose coupon is filled.
        OrderUtil.makePriceOrder(DPZSource.PRICE_ORDER, session)
        assertTrue(CartUtil.isCartAbleToCheckout(session))
    }

    /**
     * Builds a line with one whole-pizza topping at the given weight, without adding it to the
     * session.
     */
    private fun line(variant: String, topping: String, weight: Float) = OrderProduct().apply {
        variantCode = variant
        quantity = 1
        toppingOptionList = mutableListOf(ToppingOption(topping).apply {
            weightDistribution = mutableListOf(WeightDistribution(ToppingSide.WHOLE, weight))
        })
    }

    @Test
    fun theSpecialtyToppingUpsellOffersMoreOfASpecialtyPizzasSignatureTopping() {
        val upsell = UpsellHelper(session)
        // The topping upsell is offered for 12PEPPI at weight 1, with P as the topping mapped from
        // S_PEPPI. It is not offered at 1.5, not on 12SCREEN, and not once the user has turned it
        // down.
        assertTrue(upsell.canShowSpecialtyToppingUpsell(line("12PEPPI", "P", 1f)))
        assertEquals("P", UpsellHelper.getUpsellToppingCodeForProductCode("S_PEPPI"))
        assertFalse(upsell.canShowSpecialtyToppingUpsell(line("12PEPPI", "P", 1.5f))) // already extra
        assertFalse(upsell.canShowSpecialtyToppingUpsell(line("12SCREEN", "C", 1f))) // build your own
        session.upsellStatus.isUserRejectedSpecialtyTopping = true
        assertFalse(upsell.canShowSpecialtyToppingUpsell(line("12PEPPI", "P", 1f)))
    }

    @Test
    fun theUpsellDialogKindFollowsTheFirstUpsellCode() {
        val upsell = UpsellHelper(session)
        val storeProducts = listOf("B8PCGT")
        // The first upsell code picks the dialog kind. STJUDE5 gives the St. Jude kind, a store
        // product not yet in the order gives the store kind, and the same product once ordered
        // gives the default kind.
        assertEquals(UpsellHelper.UPSELL_TYPE_ST_JUDE, upsell.determineUpsellType(storeProducts, session.orderProducts, "STJUDE5"))
        assertEquals(UpsellHelper.UPSELL_TYPE_STORE, upsell.determineUpsellType(storeProducts, session.orderProducts, "B8PCGT"))
        pizza("B8PCGT")
        assertEquals(UpsellHelper.UPSELL_TYPE_DEFAULT, upsell.determineUpsellType(storeProducts, session.orderProducts, "B8PCGT"))
    }
}
