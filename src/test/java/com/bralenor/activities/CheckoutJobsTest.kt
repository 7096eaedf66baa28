package com.bralenor.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import ca.vallerel.R
import com.bralenor.account.alert
import com.bralenor.account.alertText
import com.bralenor.account.answerAlert
import com.bralenor.factory.Factory
import com.bralenor.helper.CartHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.loyalty.activity.DelayedAccountCreationActivity
import com.bralenor.ordersettings.activities.OrderSettingsActivity
import com.bralenor.product.signIn as signInFromHome
import com.bralenor.tracker.main.TrackerActivity
import com.bralenor.utils.AlertType
import com.bralenor.utils.GiftCardUtil
import com.bralenor.views.LabelTextFieldView
import com.bralenor.views.PasswordFieldView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.State

/**
 * From the start against the replacement service: a carryout order at the nearest
 * Toronto store, with a pizza in it, is placed from the checkout the cart opens by a guest (paid
 * at the store, by a new card, or by a gift card) or by a customer who signs in at checkout (paid
 * at the store or with the saved card; an expired saved card edited; loyalty enrolment and the
 * easy order; a reward redeemed with the loyalty verification code; details edited); a guest
 * who joins later signs up after the order; a signed-in customer's hotspot order is texted at
 * the confirmed phone.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutJobsTest {
    private lateinit var server: stubs.server.ReplacementServer
    private val session get() = Factory.appManager.session

    @Before
    fun setUp() { server = startServer() }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(State.CLOCK_OFFSET)
    }

    /** The checkout the cart opens for the order, with the guest's name, phone and email typed in. */
    private fun checkout(start: () -> Activity = { startCarryout() }): CheckoutActivity {
        val locator = start()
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
    private fun place(checkout: CheckoutActivity, store: String = "10101"): com.google.gson.JsonObject {
        checkout.findViewById<View>(R.id.checkout_button_place_order).performClick()
        next(checkout, TrackerActivity::class.java, false)
        assertEquals(checkout.getString(R.string.order_successfully_placed), ShadowToast.getTextOfLatestToast())
        val placed = server.state.orders.values.single().order
        assertEquals(store, placed.get("StoreID").asString)
        return placed.getAsJsonArray("Payments")[0].asJsonObject
    }

    private fun payAtStore(checkout: CheckoutActivity) =
        listOf(R.id.payment_cv_pay_at_store, R.id.payment_cv_pay_at_store_exp_c).map { checkout.findViewById<View>(it) }
            .single { it.isShown }.findViewById<View>(R.id.pay_at_store_row_rb).performClick()

    @Test
    fun guestPaysAtTheStore() {
        val checkout = checkout()
        // With the phone left out and no payment chosen, each message reads apart from the next.
        checkout.findViewById<EditText>(R.id.customer_input_et_phone_number).setText("")
        checkout.findViewById<View>(R.id.checkout_button_place_order).performClick()
        assertFalse(Regex("\\.\\S").containsMatchIn(checkout.alertText()))
        checkout.answerAlert()
        checkout.findViewById<EditText>(R.id.customer_input_et_phone_number).setText("4165550100")
        payAtStore(checkout)
        assertEquals("DoorDebit", place(checkout).get("Type").asString)
    }

    /** A guest's tracker offers to claim the order's points: the claim button opens the claim page. */
    @Test
    fun aGuestClaimsTheOrdersPointsFromTheTracker() {
        val checkout = checkout()
        payAtStore(checkout)
        checkout.findViewById<View>(R.id.checkout_button_place_order).performClick()
        val tracker = next(checkout, TrackerActivity::class.java)!!
        val claim = { tracker.findViewById<View>(R.id.loyalty_products_status_claim_button) }
        assertTrue(waitFor { claim()?.isShown == true })
        // The order's total reads in one row with its label.
        assertEquals("Total", ((tracker.findViewById<View>(R.id.grand_total_amount).parent as ViewGroup).getChildAt(0) as android.widget.TextView).text.toString())
        claim().performClick()
        next(tracker, ClaimPointsWebActivity::class.java)
    }

    /** The carryout's start, its order set from the order settings for the next day's second slot. */
    private fun startForLater(): Activity {
        val locator = startCarryout()
        locator.startActivity(Intent(locator, OrderSettingsActivity::class.java))
        val settings = next(locator, OrderSettingsActivity::class.java)!!
        settings.findViewById<View>(R.id.orderSettingsInfoChangeTiming).performClick()
        timingFrom(settings).apply {
            pickDay(this, 1)
            findViewById<Spinner>(R.id.order_timing_spinner_time).setSelection(1)
            shadowOf(Looper.getMainLooper()).idle()
            findViewById<View>(R.id.order_timing_button_use_future_order).performClick()
        }
        return locator
    }

    /** An order set from the order settings for the next day's second slot is placed for that time. */
    @Test
    fun anOrderForLaterIsPlacedForItsTime() {
        val checkout = checkout { startForLater() }
        payAtStore(checkout)
        place(checkout)
        assertTrue(server.state.orders.values.single().order.get("FutureOrderTime").asString.isNotBlank())
    }

    /**
     * A time for later that passes (two days on) while checkout is open is checked when the order is
     * placed: the order timing dialog says why; Later opens the time picker, and Now places the order.
     */
    @Test
    fun aPassedFutureTimeIsCheckedAtCheckout() {
        val checkout = checkout { startForLater() }
        payAtStore(checkout)
        System.setProperty(State.CLOCK_OFFSET, "2880")
        val dialog = { checkout.supportFragmentManager.findFragmentByTag("OrderTimingDialogFragment")?.view as ViewGroup? }
        checkout.findViewById<View>(R.id.checkout_button_place_order).performClick()
        assertTrue(waitFor { dialog() != null })
        assertEquals(checkout.getString(R.string.order_timing_check), (dialog()!!.getChildAt(0) as android.widget.TextView).text.toString())
        assertEquals(checkout.getString(R.string.order_timing_error_title), dialog()!!.findViewById<android.widget.TextView>(R.id.orderTimingErrorTitleTextView).text.toString())
        dialog()!!.findViewById<View>(R.id.orderTimingLaterRadioButton).performClick()
        dialog()!!.findViewById<View>(R.id.orderTimingOptionsButton).performClick()
        next(checkout, OrderTimingActivity::class.java, false)
        assertTrue(waitFor { dialog() == null })
        checkout.findViewById<View>(R.id.checkout_button_place_order).performClick()
        assertTrue(waitFor { dialog() != null })
        dialog()!!.findViewById<View>(R.id.orderTimingOptionsButton).performClick() // Now is ticked
        next(checkout, TrackerActivity::class.java, false)
        assertTrue(server.state.orders.values.single().order.get("FutureOrderTime")?.asString.isNullOrBlank())
    }

    /** A guest who chooses to join later is offered the account after the order; joining claims the order's points. */
    @Test
    fun aGuestWhoJoinsLaterSignsUpAfterTheOrderAndItsPointsAreClaimed() {
        val checkout = checkout()
        val later = { checkout.findViewById<View>(R.id.view_account_creation_rb_sign_later) }
        assertTrue(waitFor { later()?.isShown == true })
        // One question mark shows: the one that opens the rewards info.
        assertTrue(listOf(R.id.view_account_creation_iv_question_mark, R.id.view_account_creation_iv_question_mark_no_points)
            .map { checkout.findViewById<View>(it) }.single { it.isShown }.hasOnClickListeners())
        later().performClick()
        payAtStore(checkout)
        checkout.findViewById<View>(R.id.checkout_button_place_order).performClick()
        val form = next(checkout, DelayedAccountCreationActivity::class.java)!!
        form.findViewById<EditText>(R.id.activity_delayed_account_customer_input_et_email).setText("ada@example.com")
        form.findViewById<PasswordFieldView>(R.id.activity_delayed_account_customer_input_et_password).setPassword("Olive2468!")
        form.findViewById<PasswordFieldView>(R.id.activity_delayed_account_customer_input_et__confirm_password).setPassword("Olive2468!")
        form.findViewById<View>(R.id.activity_delayed_account_bt_create_profile).performClick()
        next(form, TrackerActivity::class.java, false)
        val ada = server.state.customerByEmail("ada@example.com")!!
        assertTrue(ada.get("Loyalty").asBoolean)
        assertEquals(ada.get("CustomerID").asString, server.state.orders.values.single().order.get("LoyaltyClaimedBy").asString)
    }

    @Test
    fun signedInCustomerChecksOut() {
        val checkout = checkout()
        signIn(checkout, R.id.sign_in_view_bt_sign_in)
        waitFor { checkout.supportFragmentManager.findFragmentByTag("ProfiledCheckoutFragment")?.view != null }
        payAtStore(checkout)
        place(checkout)
        assertEquals("C1001", server.state.orders.values.single().customerId)
    }

    /** The customer's details, edited from checkout, are the ones the order is placed with. */
    @Test
    fun signedInCustomerEditsTheirDetailsFromCheckout() {
        val checkout = checkout()
        signIn(checkout, R.id.sign_in_view_bt_sign_in)
        val info = { checkout.findViewById<ViewGroup>(R.id.profiled_checkout_fl_customer_info_container)?.takeIf { it.childCount > 0 } }
        assertTrue(waitFor { info() != null })
        info()!!.getChildAt(0).performClick()
        forResult(checkout, UserEditInfoActivity::class.java) { edit ->
            waitFor { edit.findViewById<View>(R.id.personal_info_cv_last_name)?.isShown == true }
            edit.findViewById<LabelTextFieldView>(R.id.personal_info_cv_last_name).valueField.setText("Martins")
            edit.findViewById<View>(R.id.tool_bar_button_end).performClick()
        }
        payAtStore(checkout)
        place(checkout)
        assertEquals("Martins", server.state.orders.values.single().order.get("LastName").asString)
    }

    /** A customer outside the loyalty programme enrols from checkout and saves the order as an easy order. */
    @Test
    fun signedInCustomerEnrolsInLoyaltyAndSavesTheEasyOrder() {
        val checkout = checkout()
        signIn(checkout, R.id.sign_in_view_bt_sign_in, "sam@mail.example", "Crust5678!")
        waitFor { checkout.findViewById<View>(R.id.loyalty_enroll_checkout_cb_enroll)?.isShown == true }
        checkout.findViewById<View>(R.id.loyalty_enroll_checkout_cb_email_opt_in).performClick()
        checkout.findViewById<View>(R.id.loyalty_enroll_checkout_cb_enroll).performClick()
        val enrol = checkout.findViewById<View>(R.id.profiled_checkout_fl_loyalty_enroll_container)
        waitFor { enrol.visibility == View.GONE }
        assertTrue(server.state.customer("C1002")!!.get("Loyalty").asBoolean)
        assertEquals(View.GONE, enrol.visibility)
        checkout.findViewById<View>(R.id.save_as_easy_order_cb).performClick()
        checkout.findViewById<EditText>(R.id.save_as_easy_order_et_nick_name_input).setText("Friday")
        payAtStore(checkout)
        checkout.findViewById<View>(R.id.checkout_button_place_order).performClick()
        val tracker = next(checkout, TrackerActivity::class.java)!!
        assertEquals(View.VISIBLE, tracker.findViewById<View>(R.id.tracker_fl_save_easy_order).visibility)
    }

    /** Lee saves the order she places as her easy order, under a new nickname: the service keeps it in place of "Friday". */
    @Test
    fun theEasyOrderSavedAtCheckoutIsTheCustomersEasyOrder() {
        val checkout = checkout()
        signIn(checkout, R.id.sign_in_view_bt_sign_in, "lee@mail.example", "Basil2468!")
        waitFor { checkout.findViewById<View>(R.id.save_as_easy_order_cb)?.isShown == true }
        checkout.findViewById<View>(R.id.save_as_easy_order_cb).performClick()
        checkout.findViewById<EditText>(R.id.save_as_easy_order_et_nick_name_input).setText("Derby Night")
        payAtStore(checkout)
        place(checkout)
        val easy = stubs.server.Power(server.state).customerJson(server.state.customer("C1003")!!).getAsJsonObject("easyOrder")
        assertEquals("Derby Night", easy.get("EasyOrderNickName").asString)
    }

    /**
     * Kim must verify point redemptions: signed in from home, with a medium pizza and the 60-point
     * reward in the order, checkout asks for the emailed code; a resend makes a new one, the old one
     * is refused, and the order is placed with the new one.
     */
    @Test
    fun aRewardAtCheckoutIsPlacedWithTheLoyaltyVerificationCode() {
        val home = startToHome()
        signInFromHome(home, "kim@mail.example", "Reward4321!")
        val locator = startCarryout(home = home)
        CartHelper(session).addProductline(MenuHelper(session).createProductLineFromVariantCode("12SCREEN"))
        CartHelper(session).addCouponToOrder(MenuHelper(session).getCoupon("LTY001"))
        CheckoutActivity.navigateToCheckoutActivity(locator, null)
        val checkout = next(locator, CheckoutActivity::class.java)!!
        val field = { checkout.findViewById<EditText>(R.id.view_loyalty_verification_et) }
        assertTrue(waitFor { field()?.isShown == true })
        val codes = server.state.loyaltyCodes
        val first = codes["C1004"]!!
        checkout.findViewById<View>(R.id.view_loyalty_verification_tv_resend).performClick()
        assertTrue(waitFor { codes["C1004"] != first })
        // The reward leaves nothing to pay, so no way to pay is offered.
        assertFalse(listOf(R.id.payment_cv_pay_with_gift_card, R.id.payment_cv_pay_at_store).any { checkout.findViewById<View>(it).isShown })
        field().setText(first) // the old email's code is refused, inline
        checkout.findViewById<View>(R.id.checkout_button_place_order).performClick()
        val error = checkout.findViewById<android.widget.TextView>(R.id.view_loyalty_verification_tv_error)
        assertTrue(waitFor { error.isShown })
        assertEquals(checkout.getString(R.string.loyalty_verification_error_code_invalid), error.text.toString())
        field().setText(codes["C1004"])
        place(checkout)
        val placed = server.state.orders.values.single().order
        assertEquals(codes["C1004"], placed.getAsJsonObject("MetaData").get("VerificationCode").asString)
        assertEquals(listOf("LTY001"), placed.getAsJsonArray("Coupons").map { it.asJsonObject.get("Code").asString })
    }

    /** Lee's easy order holds a two-drink bundle (5191): placed, the tracker lists the bundle in one row, and its drinks are not kept for her next order. */
    @Test
    fun aPlacedDrinksBundleIsListedOnTheTrackerAndNotKeptForTheNextOrder() {
        val home = startToHome()
        signInFromHome(home, "lee@mail.example", "Basil2468!")
        val easy = home.findViewById<View>(R.id.fragment_new_home_btn_easy_order)
        waitFor { easy.visibility == View.VISIBLE }
        easy.performClick()
        val cart = next(home, com.bralenor.cart.CartMainActivity::class.java)!!
        waitFor { session.cokeUpsellQtyMap.isNotEmpty() }
        CheckoutActivity.navigateToCheckoutActivity(cart, null)
        val checkout = next(cart, CheckoutActivity::class.java)!!
        waitFor { checkout.supportFragmentManager.findFragmentByTag("ProfiledCheckoutFragment")?.view != null }
        payAtStore(checkout)
        checkout.findViewById<View>(R.id.checkout_button_place_order).performClick()
        val rows = next(checkout, TrackerActivity::class.java)!!.findViewById<LinearLayout>(R.id.tracker_order_ll_products_container)
        val titles = (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<android.widget.TextView>(R.id.tracker_product_tv_title)?.text?.toString() }
        assertEquals(1, titles.count { it.contains("Two Drinks Bundle") })
        assertTrue(session.cokeUpsellQtyMap.isEmpty())
        com.bralenor.utils.OrderHandler.createOrderForCarryout(session, session.storeID)
        assertFalse(session.couponMap.containsKey("5191"))
    }

    /** The signed-in customer's checkout, its saved cards listed under the payment options. */
    private fun signedInCheckout(): Pair<CheckoutActivity, LinearLayout> {
        val checkout = checkout()
        signIn(checkout, R.id.sign_in_view_bt_sign_in)
        val saved = { checkout.findViewById<LinearLayout>(R.id.payment_ll_saved_credit_card_container) }
        waitFor { saved().childCount > 0 }
        return checkout to saved()
    }

    @Test
    fun signedInCustomerPaysWithTheSavedCard() {
        val (checkout, saved) = signedInCheckout()
        val row = saved.getChildAt(0)
        assertFalse(row.findViewById<View>(R.id.credit_card_row_button_card_expired).isShown)
        (row.findViewById<ViewGroup>(R.id.credit_card_row_rl_button_container).getChildAt(0)).performClick()
        row.findViewById<EditText>(R.id.credit_card_row_et_cvv).setText("123")
        val paid = place(checkout)
        assertEquals("K1", paid.get("ID").asString)
        assertEquals("123", paid.get("SecurityCode").asString)
    }

    /** An expired saved card offers its edit screen; the new expiry is saved to the profile. */
    @Test
    fun anExpiredSavedCardIsEditedFromCheckout() {
        server.state.customer("C1001")!!.getAsJsonArray("Cards")[0].asJsonObject.addProperty("ExpirationYear", 2020)
        val (checkout, saved) = signedInCheckout()
        saved.getChildAt(0).findViewById<View>(R.id.credit_card_row_button_card_expired).performClick()
        val edit = next(checkout, EditCreditCardActivity::class.java)!!
        // Turned, the edit screen still shows its form (a second copy of it is turned here).
        val turned = org.robolectric.Robolectric.buildActivity(EditCreditCardActivity::class.java, edit.intent).setup().recreate().get()
        assertTrue(turned.findViewById<View>(R.id.edit_payment_spinner_year)?.isShown == true)
        val years = edit.findViewById<Spinner>(R.id.edit_payment_spinner_year)
        years.setSelection(years.count - 1)
        shadowOf(Looper.getMainLooper()).idle()
        edit.findViewById<View>(R.id.tool_bar_button_end).performClick()
        waitFor { edit.isFinishing }
        assertTrue(server.state.customer("C1001")!!.getAsJsonArray("Cards")[0].asJsonObject.get("ExpirationYear").asInt > 2026)
    }

    /**
     * A signed-in customer's hotspot order must be texted: the box asks to confirm the profile's
     * phone, and the order is placed with that number for its texts.
     */
    @Test
    fun aSignedInHotspotOrderIsTextedAtTheConfirmedPhone() {
        val checkout = checkout { startHotspot() }
        signIn(checkout, R.id.sign_in_view_bt_sign_in)
        val profiled = { checkout.supportFragmentManager.findFragmentByTag("ProfiledCheckoutFragment")?.view }
        assertTrue(waitFor { profiled()?.findViewById<View>(R.id.hotspot_send_text_cb)?.isShown == true })
        profiled()!!.findViewById<View>(R.id.hotspot_send_text_cb).performClick()
        checkout.answerAlert()
        profiled()!!.findViewById<View>(R.id.profiled_checkout_fl_customer_info_container)
            .findViewById<EditText>(R.id.customer_input_et_delivery_instructions).also { assertTrue(it.isShown) }.setText("By the fountain")
        payByNewCard(checkout)
        checkout.findViewById<View>(R.id.tips_at_checkout_rb_no_tip_ascending).performClick() // a card asks for the driver's tip
        place(checkout)
        val notifications = server.state.orders.values.single().order.getAsJsonObject("Notifications")
        assertEquals(server.state.customer("C1001")!!.get("Phone").asString, notifications.get("SmsPhoneNumber").asString)
    }

    /** A finger's tap on [target], through [row]. */
    private fun tap(row: ViewGroup, target: View) {
        var (x, y) = target.width / 2f to target.height / 2f
        var v = target
        while (v !== row) { x += v.left; y += v.top; v = v.parent as View }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { row.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0)) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun payByNewCard(checkout: CheckoutActivity) {
        // "Pay now by credit card" is tapped.
        tap(checkout.findViewById(R.id.payment_cv_pay_now_with_credit_card), checkout.findViewById(R.id.pay_now_credit_card_tv_label))
        forResult(checkout, AddCreditCardActivity::class.java) { card ->
            mapOf(
                R.id.add_credit_card_et_number to "4111 1111 1111 1111", R.id.add_credit_card_et_exp_month to "12",
                R.id.add_credit_card_et_exp_year to "30", R.id.add_credit_card_et_cvv to "123",
                R.id.add_credit_card_et_postal_code to "M5J 2L7",
            ).forEach { (field, value) -> card.findViewById<EditText>(field).setText(value) }
            card.findViewById<View>(R.id.add_credit_card_button_save).performClick()
        }
    }

    /**
     * The screen [checkout] opened for a result, filled in by [fill]; once it finishes, its result
     * is handed back to checkout.
     */
    private fun <T : Activity> forResult(checkout: CheckoutActivity, screen: Class<T>, fill: (T) -> Unit) {
        val request = shadowOf(checkout).peekNextStartedActivityForResult().intent
        val opened = next(checkout, screen)!!
        fill(opened)
        waitFor { opened.isFinishing }
        shadowOf(checkout).receiveResult(request, shadowOf(opened).resultCode, shadowOf(opened).resultIntent)
    }

    /** A guest's carryout paid by a typed-in card offers no tip, and is placed as a card payment with none. */
    @Test
    fun guestPaysByCard() {
        val checkout = checkout()
        payByNewCard(checkout)
        assertFalse(checkout.findViewById<View>(R.id.checkout_cv_tips).isShown)
        val payment = place(checkout)
        assertEquals("CreditCard", payment.get("Type").asString)
        assertEquals(0.0, payment.get("TipAmount").asDouble, 0.0)
    }

    @Test
    fun deliveryByCardCarriesTheChosenTip() {
        val checkout = checkout { startDelivery() }
        payByNewCard(checkout)
        // The custom amount shows only once Custom is chosen; its arrow finishes it and the tip is added.
        val custom = checkout.findViewById<EditText>(R.id.tips_at_checkout_et_amount)
        assertFalse(custom.isShown)
        checkout.findViewById<View>(R.id.tips_at_checkout_rb_custom_ascending).performClick()
        assertTrue(custom.isShown)
        custom.setText("3")
        checkout.findViewById<View>(R.id.tips_at_checkout_iv_arrow).performClick()
        assertEquals("Tip: $3.00", checkout.findViewById<android.widget.TextView>(R.id.tips_at_checkout_tv_tip_tip_amount).text.toString())
        checkout.findViewById<View>(R.id.tips_at_checkout_rb_20_ascending).performClick()
        val payment = place(checkout, "20201")
        assertTrue(payment.get("TipAmount").asDouble > 0)
    }

    /**
     * The custom tip on a signed-in customer's typed-in card is on the tracker's totals: its Tip row, and in the
     * total (placing reloads the customer's saved cards and forgets the typed-in one before the tracker starts).
     */
    @Test
    fun theTipOnATypedInCardIsInTheTrackersTotals() {
        val checkout = checkout { startDelivery() }
        signIn(checkout, R.id.sign_in_view_bt_sign_in, "sam@mail.example", "Crust5678!")
        waitFor { checkout.findViewById<View>(R.id.save_as_easy_order_cb)?.isShown == true }
        payByNewCard(checkout)
        checkout.findViewById<View>(R.id.tips_at_checkout_rb_custom_ascending).performClick()
        checkout.findViewById<EditText>(R.id.tips_at_checkout_et_amount).setText("3.35")
        checkout.findViewById<View>(R.id.tips_at_checkout_iv_arrow).performClick()
        checkout.findViewById<View>(R.id.checkout_button_place_order).performClick()
        val tracker = next(checkout, TrackerActivity::class.java)!!
        val text = { id: Int -> tracker.findViewById<android.widget.TextView>(id).text.toString() }
        assertTrue(waitFor { tracker.findViewById<View>(R.id.sub_total_view_tr_tips)?.isShown == true })
        assertEquals("$3.35", text(R.id.sub_total_view_tv_tip_amount))
        val total = server.state.orders.values.single().order.getAsJsonObject("Amounts").get("Customer").asDouble
        assertEquals(com.bralenor.utils.FormatUtil.formatPrice(total + 3.35), text(R.id.grand_total_amount))
    }

    /** With a gift card paying part of a delivery, the tip on the typed-in card paying the rest is on the tracker's totals. */
    @Test
    fun theTipBesideAGiftCardIsInTheTrackersTotals() {
        val checkout = checkout { startDelivery() }
        giftCardRow(checkout) { applyGiftCard(it, "2468", "6006491234567890114") }
        payByNewCard(checkout)
        checkout.findViewById<View>(R.id.tips_at_checkout_rb_custom_ascending).performClick()
        checkout.findViewById<EditText>(R.id.tips_at_checkout_et_amount).setText("3.35")
        checkout.findViewById<View>(R.id.tips_at_checkout_iv_arrow).performClick()
        checkout.findViewById<View>(R.id.checkout_button_place_order).performClick()
        val tracker = next(checkout, TrackerActivity::class.java)!!
        assertTrue(waitFor { tracker.findViewById<View>(R.id.sub_total_view_tr_tips)?.isShown == true })
        assertEquals("$3.35", tracker.findViewById<android.widget.TextView>(R.id.sub_total_view_tv_tip_amount).text.toString())
    }

    /** The totals bound again with no tip hide the Tip row, as the total leaves the tip out. */
    @Test
    fun totalsBoundAgainWithNoTipHideTheTipRow() {
        val totals = com.bralenor.views.SubtotalView(org.robolectric.RuntimeEnvironment.getApplication())
        val amounts = com.bralenor.ecommerce.order.models.order.AmountsBreakdown().apply { foodAndBeverage = 20.0; total = 22.6 }
        totals.bind("Delivery", amounts, 3.35)
        totals.bind("Delivery", amounts, 0.0)
        assertEquals(View.GONE, totals.findViewById<View>(R.id.sub_total_view_tr_tips).visibility)
    }

    /** A delivery placed from checkout, tracked twelve minutes on: its driver has left the store for the address. */
    @Test
    fun aDeliveryFromCheckoutIsTrackedWithItsDriverOnTheWay() {
        val checkout = checkout { startDelivery() }
        payByNewCard(checkout)
        checkout.findViewById<View>(R.id.tips_at_checkout_rb_no_tip_ascending).performClick() // a card asks for the driver's tip
        checkout.findViewById<View>(R.id.checkout_button_place_order).performClick()
        assertTrue(waitFor { server.state.orders.isNotEmpty() })
        System.setProperty(State.CLOCK_OFFSET, "12")
        val tracker = next(checkout, TrackerActivity::class.java)!!
        assertTrue(waitFor { tracker.trackerViewModel.trackerStatusData.value?.currentLocation != null })
        val (driver, address) = tracker.trackerViewModel.trackerStatusData.value!!.let { it.currentLocation to it.deliveryLocation }
        // store 20201 is at 45.427, -75.692; its address in Ottawa's K1N lies north-west of it
        assertTrue(driver.latitude > 45.427 && driver.latitude < address.latitude && driver.longitude < -75.692 && driver.longitude > address.longitude)
    }

    /** A store whose market takes IXNOTO places the new card through the IXNOTO gateway call. */
    @Test
    fun ixnoToMarketPlacesTheCard() {
        server.state.store("10101")!!.getAsJsonArray("Payments").add("IXNOTO")
        val checkout = checkout()
        payByNewCard(checkout)
        assertTrue(com.bralenor.ixnoto.IxnoToUtils.isIxnoTo(session))
        assertEquals("CreditCard", place(checkout).get("Type").asString)
    }

    /** The payment list's gift card row, tapped on its square, opens the gift card screen, filled in by [fill]. */
    private fun giftCardRow(checkout: CheckoutActivity, fill: (PaymentActivity) -> Unit) {
        waitFor { session.orderData.amountsBreakdown != null }
        tap(checkout.findViewById(R.id.payment_cv_pay_with_gift_card), checkout.findViewById(R.id.gift_card_iv_link_icon))
        forResult(checkout, PaymentActivity::class.java, fill)
    }

    /** A seeded card ([number]; …0049 has 50.00) applied with its PIN [pin]. */
    private fun applyGiftCard(gift: PaymentActivity, pin: String = "1234", number: String = "6006491234567890049") {
        waitFor { gift.findViewById<View>(R.id.addGiftCard) != null }
        gift.findViewById<EditText>(R.id.add_gift_card_et_gift_card_number).setText(number)
        gift.findViewById<EditText>(R.id.add_gift_card_et_gift_card_pin_number).setText(pin)
        gift.findViewById<View>(R.id.addGiftCard).performClick()
    }

    /** A gift card's balance comes to its own PIN only; the card pays the order and its balance is drawn down. */
    @Test
    fun giftCardCoversTheOrder() {
        val checkout = checkout()
        giftCardRow(checkout) { gift ->
            // Turned, the gift card screen still shows its form (a second copy of it is turned here).
            val turned = org.robolectric.Robolectric.buildActivity(PaymentActivity::class.java, gift.intent).setup().recreate().get()
            assertTrue(turned.findViewById<View>(R.id.add_gift_card_et_gift_card_number)?.isShown == true)
            applyGiftCard(gift, "4321")
            assertEquals(AlertType.GIFT_CARD_ERROR, gift.alert())
            applyGiftCard(gift)
        }
        // The covered order offers no other payment.
        assertTrue(waitFor { listOf(R.id.payment_cv_pay_at_store, R.id.payment_cv_pay_now_with_credit_card).none { checkout.findViewById<View>(it).isShown } })
        val paid = place(checkout)
        assertEquals("GiftCard", paid.get("Type").asString)
        assertEquals(50.0 - paid.get("Amount").asDouble, server.state.giftCards[0].get("Balance").asDouble, 0.001)
    }

    /** An applied gift card's row opens the card: its starting balance shows, a lower amount is applied, then the card is removed. */
    @Test
    fun anAppliedGiftCardIsChangedAndRemovedFromItsRow() {
        val checkout = checkout()
        giftCardRow(checkout) { applyGiftCard(it) }
        giftCardRow(checkout) { gift ->
            waitFor { gift.findViewById<View>(R.id.updateGiftCard)?.isShown == true }
            assertEquals("Starting balance: $50.00", gift.findViewById<android.widget.TextView>(R.id.balance_static_text).text.toString())
            gift.findViewById<EditText>(R.id.new_amount).setText("10.00")
            gift.findViewById<View>(R.id.updateGiftCard).performClick()
            // 10.00 leaves part of the order to pay: said, then applied.
            assertEquals(AlertType.GIFT_CARD_AMOUNT_LOW, gift.alert())
            gift.answerAlert()
        }
        assertEquals(listOf(10.0), GiftCardUtil.getGiftCardPaymentList(session).map { it.amount })
        giftCardRow(checkout) { gift ->
            // Part of the order is left to pay: the screen lists the card, whose row opens it.
            tapText(gift.window.decorView, "Gift card ending in 0049: $10.00 applied")
            waitFor { gift.findViewById<View>(R.id.deleteGiftCard)?.isShown == true }
            gift.findViewById<View>(R.id.deleteGiftCard).performClick()
            assertEquals(AlertType.GIFT_CARD_REMOVE, gift.alert())
            gift.answerAlert()
        }
        assertTrue(GiftCardUtil.getGiftCardPaymentList(session).isEmpty())
    }

    /** The 8.50 card leaves part of the order (20.33) to pay: the same row then takes a second card for the rest. */
    @Test
    fun aSecondGiftCardPaysWhatTheFirstLeaves() {
        val checkout = checkout()
        giftCardRow(checkout) { applyGiftCard(it, "2468", "6006491234567890114") }
        giftCardRow(checkout) { applyGiftCard(it) }
        assertEquals(listOf(8.5, 11.83), GiftCardUtil.getGiftCardPaymentList(session).map { it.amount })
    }

    /** With the first card lowered, part of the order is left to pay: the second card, entered again, is refused as already added. */
    @Test
    fun aGiftCardAppliedSecondIsRefusedWhenEnteredAgain() {
        val checkout = checkout()
        giftCardRow(checkout) { applyGiftCard(it, "2468", "6006491234567890114") }
        giftCardRow(checkout) { applyGiftCard(it) }
        giftCardRow(checkout) { gift ->
            waitFor { gift.findViewById<View>(R.id.updateGiftCard)?.isShown == true }
            gift.findViewById<EditText>(R.id.new_amount).setText("5.00")
            gift.findViewById<View>(R.id.updateGiftCard).performClick()
            assertEquals(AlertType.GIFT_CARD_AMOUNT_LOW, gift.alert())
            gift.answerAlert()
        }
        giftCardRow(checkout) { gift ->
            applyGiftCard(gift)
            assertEquals(AlertType.GIFT_CARD_DUPLICATE, gift.alert())
            gift.finish()
        }
        assertEquals(listOf(5.0, 11.83), GiftCardUtil.getGiftCardPaymentList(session).map { it.amount })
    }
}
