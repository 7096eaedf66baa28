package com.bralenor.activities

import android.view.View
import android.widget.EditText
import ca.vallerel.R
import com.bralenor.factory.Factory
import com.bralenor.helper.CartHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.tracker.main.TrackerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Issue 9, from the start against the replacement service: a guest's carryout order at the
 * nearest Toronto store, with a pizza in it, is placed from the checkout the cart opens, paid at
 * the store or by a card tokenized through the payment gateway.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutJobsTest {
    private lateinit var server: stubs.server.ReplacementServer
    private val session get() = Factory.appManager.session

    @Before
    fun setUp() { server = startServer() }

    @After
    fun tearDown() = server.stop()

    /** The checkout the cart opens for the order, with the guest's name, phone and email typed in. */
    private fun checkout(): CheckoutActivity {
        val locator = startCarryout()
        CartHelper(session).addProductline(MenuHelper(session).createProductLineFromVariantCode("12PEPPI"))
        CheckoutActivity.navigateToCheckoutActivity(locator, null)
        val checkout = next(locator, CheckoutActivity::class.java)!!
        mapOf(
            R.id.customer_input_et_first_name to "Ada", R.id.customer_input_et_last_name to "Lovelace",
            R.id.customer_input_et_phone_number to "4165550100", R.id.customer_input_et_email to "ada@example.com",
        ).forEach { (field, value) -> checkout.findViewById<EditText>(field).setText(value) }
        return checkout
    }

    /** Places the order: the tracker opens with the confirmation, and the server holds the order. */
    private fun place(checkout: CheckoutActivity): com.google.gson.JsonObject {
        checkout.findViewById<View>(R.id.checkout_button_place_order).performClick()
        next(checkout, TrackerActivity::class.java, false)
        assertEquals(checkout.getString(R.string.order_successfully_placed), ShadowToast.getTextOfLatestToast())
        val placed = server.state.orders.values.single().order
        assertEquals("10101", placed.get("StoreID").asString)
        return placed.getAsJsonArray("Payments")[0].asJsonObject
    }

    @Test
    fun guestPaysAtTheStore() {
        val checkout = checkout()
        listOf(R.id.payment_cv_pay_at_store, R.id.payment_cv_pay_at_store_exp_c).map { checkout.findViewById<View>(it) }
            .first { it.isShown }.findViewById<View>(R.id.pay_at_store_row_rb).performClick()
        assertEquals("DoorDebit", place(checkout).get("Type").asString)
    }

    @Test
    fun guestPaysByCardThroughTheGateway() {
        val checkout = checkout()
        checkout.findViewById<View>(R.id.pay_now_credit_card_rr_root_container).performClick()
        val request = shadowOf(checkout).peekNextStartedActivityForResult().intent
        val card = next(checkout, AddCreditCardActivity::class.java)!!
        mapOf(
            R.id.add_credit_card_et_number to "4111 1111 1111 1111", R.id.add_credit_card_et_exp_month to "12",
            R.id.add_credit_card_et_exp_year to "30", R.id.add_credit_card_et_cvv to "123",
            R.id.add_credit_card_et_postal_code to "M5J 2L7",
        ).forEach { (field, value) -> card.findViewById<EditText>(field).setText(value) }
        card.findViewById<View>(R.id.add_credit_card_button_save).performClick()
        waitFor { card.isFinishing }
        shadowOf(checkout).receiveResult(request, shadowOf(card).resultCode, shadowOf(card).resultIntent)
        val payment = place(checkout)
        assertEquals("CreditCard", payment.get("Type").asString)
    }
}
