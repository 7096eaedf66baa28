/*
 * Robolectric tests that drive the wallet, cart, checkout, tracker and loyalty dialogs against the
 * test service that WalletStart runs. Each test gets a new WalletStart, seeds the service by
 * writing into start.server.state, signs in or starts as a guest through start.home, and then
 * opens screens through start.wallet, start.card, start.carryout and start.open. start.next is
 * used to wait for the intent a tap starts, and start.until polls until its lambda gives a
 * non-null value. The outcome is then checked on the views, on the app session (start.session), on
 * stored preferences or on the service's own records. The Host activity gives dialogs and view
 * models an activity to live in without opening any of the app's screens.
 */
package com.bralenor.digitalwallet

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.activities.LoginActivity
import com.bralenor.activities.ProfileActivity
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.common.kt.BaseActivity
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletBonusChallengeViewHolder
import com.bralenor.digitalwallet.presentation.DigitalWalletActivity
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletDominosDropsViewHolder
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletLoyaltyProductsNotEnrolledViewHolder
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletLoyaltyProductsViewHolder
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletOfferCardViewHolder
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletEmptyWalletViewHolder
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletPastOffersViewHolder
import com.bralenor.activities.ClaimPointsWebActivity
import com.bralenor.activities.CheckoutActivity
import com.bralenor.cart.CartMainActivity
import com.bralenor.helper.CartHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.deeplink.DeepLinkAddCouponAction
import com.bralenor.deeplink.DeepLinkManager
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.helper.PreferenceProvider
import com.bralenor.ecommerce.order.util.LoyaltyUtil
import com.bralenor.utils.AlertType
import com.google.android.material.navigation.NavigationView
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.models.dto.MetaData
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.loyalty.PricePlaceLoyalty
import com.bralenor.ecommerce.order.models.order.AmountsBreakdown
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.coupon.homecoupon.HomeCouponFlowActivity
import com.bralenor.model.TrackerInfo
import com.bralenor.common.kt.model.Result
import com.bralenor.targetoffers.model.OfferEligibilityRequest
import com.bralenor.targetoffers.RetrofitTargetOffersDataSource
import com.bralenor.targetoffers.model.OfferClaimErrorTypes
import com.bralenor.targetoffers.model.OfferClaimFailureResponse
import com.bralenor.targetoffers.model.OfferClaimRequest
import com.bralenor.targetoffers.model.TargetOfferTypes
import com.bralenor.tracker.fragment.AaaDialogFragment
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.ResponseBody.Companion.toResponseBody
import com.bralenor.tracker.main.TrackerActivity
import com.bralenor.tracker.viewmodel.TargetOffersViewModel
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.views.PasswordFieldView
import stubs.server.State
import stubs.server.obj
import com.bralenor.loyalty.view.emergencypizza.EmergencyPizzaDialog
import com.bralenor.loyalty.signupoffer.SuoDialog
import com.bralenor.MobileAppSession
import com.bralenor.loyalty.view.microwidget.template.LoyaltyProductsMicroWidgetTemplate
import com.bumptech.glide.load.resource.gif.GifDrawable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * The wallet's jobs on the replacement service: the wallet from home (points, rewards, offers),
 * redeeming a reward, joining from the wallet (sam, not enrolled) (signing up after a guest order
 * is CheckoutJobsTest's), claiming a guest order's points on the web, saving alex's tracked order
 * as the easy order (the tracker's Compose button), the tracker's targeted-offer check, the
 * emergency-pizza dialog (alex, 85 points), the empty wallet with past offers and tab badges, the
 * sign-in a remembered customer is asked for before redeeming, the cart's reward widget and the
 * wallet's limit alert after it, the rewards info dialog at sam's checkout, and pat's drops card
 * and bonus challenge (the service's personal offers DROP01 and BJUMP3).
 */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {
    /**
     * Gives dialogs and view models an activity whose only content is an empty fragment container.
     * The AppCompat theme is set before super.onCreate so that the activity's AppCompat views and
     * dialogs can be built.
     */
    class Host : BaseActivity() {
        val containerId = View.generateViewId()
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
        override fun getApplicationConfiguration() = ApplicationConfiguration()
        override fun onAfterViews() = setContentView(FragmentContainerView(this).apply { id = containerId })
    }

    /**
     * JUnit makes a new test-class instance for each test, so each test gets its own WalletStart
     * and its own service state, and tearDown stops it afterwards.
     */
    private val start = WalletStart()

    @After
    fun tearDown() = start.stop()

    /**
     * Lets a Boolean check be used with start.until, which waits for a non-null value. takeIf
     * turns false into null, so the waiting goes on until the check returns true.
     */
    private fun until(check: () -> Boolean) = start.until { check().takeIf { it } }

    @Test
    fun theWalletOpensFromHomeWithThePointsTheRewardsAndTheOffersAndAnOfferIsApplied() {
        val wallet = start.wallet(start.home("alex@mail.example", "Pizza1234!"))
        val rewards = start.card(wallet, DigitalWalletLoyaltyProductsViewHolder::class.java).itemView
        // The points figure is the service's balance for this customer, read from the rewards card
        // once it is bound.
        assertEquals("85", rewards.findViewById<TextView>(R.id.loyalty_points_number_tv).text.toString())
        val offer = start.card(wallet, DigitalWalletOfferCardViewHolder::class.java).itemView
        // The wallet's spinner is hidden once its cards are in place.
        assertEquals(View.GONE, wallet.findViewById<View>(R.id.digital_wallet_loading_pb).visibility)
        // An offer's Apply goes on to ordering.
        offer.findViewById<View>(R.id.dw_offer_card_bt_action).performClick()
        // start.next waits for the intent that the tap starts. The wallet finishes as it hands
        // over to ordering.
        start.next(HomeActivity::class.java)
        assertTrue(wallet.isFinishing)
    }

    @Test
    fun aDropsOfferIsRevealedFromItsClosedBoxAndItsButtonAppliesTheOffer() {
        // The bonus challenge's press-start button animates without end: frames come as the clock moves.
        ShadowChoreographer.setPaused(true)
        val wallet = start.wallet(start.home("pat@mail.example", "Drops1357!"))
        val drops = start.card(wallet, DigitalWalletDominosDropsViewHolder::class.java).itemView
        // Before the reveal, the card shows only its message and the redeem button stays hidden.
        assertEquals("Surprise Drop", drops.findViewById<TextView>(R.id.digital_wallet_dominos_drops_message).text.toString())
        val button = drops.findViewById<TextView>(R.id.digital_wallet_dominos_drops_redeem_button)
        assertEquals(View.GONE, button.visibility)
        // A tap on the closed box plays its animation once; then the button shows and the reveal is remembered.
        drops.performClick()
        val box = drops.findViewById<ImageView>(R.id.digital_wallet_dominos_drops_box_animation_image)
        // Robolectric keeps every window GONE here, so the animation is shown as a visible window shows it.
        until { (box.drawable as? GifDrawable)?.setVisible(true, false) != null }
        // The button shows only after the box animation ends, and at that point the box is hidden.
        until { button.visibility == View.VISIBLE }
        assertEquals(View.GONE, box.visibility)
        // The reveal is kept in preferences, so the box does not show again for this customer.
        assertTrue(PreferenceProvider.getPreferencesHelper().dominosDropsRevealed)
        assertEquals("REDEEM", button.text.toString())
        button.performClick()
        start.next(HomeActivity::class.java)
        assertTrue(wallet.isFinishing)
        // The new order goes on with the offer's coupon to add.
        assertEquals("DROP01", (0..20).firstNotNullOf { DeepLinkManager.getInstance().removeAction(it) as? DeepLinkAddCouponAction }.couponCode)
    }

    @Test
    fun theBonusChallengeStartsAndShowsItsThreeOrders() {
        // The bonus challenge's press-start button animates without end: frames come as the clock moves.
        ShadowChoreographer.setPaused(true)
        val wallet = start.wallet(start.home("pat@mail.example", "Drops1357!"))
        val card = start.card(wallet, DigitalWalletBonusChallengeViewHolder::class.java).itemView
        // The subtitle only has to contain the offer text, so any other text around it does not
        // matter.
        assertTrue(card.findViewById<TextView>(R.id.dw_bonus_challenge_subtitle).text.contains("Earn 40 BONUS POINTS when you place 3 orders"))
        val orders = card.findViewById<View>(R.id.dw_bonus_challenge_three_orders)
        // The three-order row stays hidden until the challenge has been started.
        assertFalse(orders.isShown)
        // The click goes to the first child of the press-start control, not to the control itself.
        card.findViewById<ViewGroup>(R.id.dw_bonus_challenge_press_start_button).getChildAt(0).performClick()
        until { orders.isShown }
        assertEquals("First order", card.findViewById<TextView>(R.id.dw_bonus_challenge_description).text.toString())
        // The started state is stored against the customer's email.
        assertTrue(PreferenceProvider.getPreferencesHelper().keyBonusChallengeStarted.contains("pat@mail.example"))
        card.findViewById<View>(R.id.dw_bonus_challenge_button).performClick()
        start.next(HomeActivity::class.java)
        assertTrue(wallet.isFinishing)
    }

    @Test
    fun theBonusChallengesGradientStopsWhenTheWalletCloses() {
        ShadowChoreographer.setPaused(true)
        // The wallet is opened here from the navigation menu rather than through start.wallet, so
        // that the test holds the ActivityController and can end the screen itself.
        val home = start.home("pat@mail.example", "Drops1357!")
        val item = home.findViewById<NavigationView>(R.id.activity_home_navigation_menu).menu.findItem(R.id.nav_digital_wallet)
        // The wallet item shows only once home has loaded what it needs, so the test waits for it
        // before selecting it.
        until { item.isVisible }
        home.onNavigationItemSelected(item)
        // The wallet is built from the intent that start.next caught, which gives the test control
        // of its lifecycle.
        val wallet = Robolectric.buildActivity(DigitalWalletActivity::class.java, start.next(DigitalWalletActivity::class.java)).setup()
        val card = start.card(wallet.get(), DigitalWalletBonusChallengeViewHolder::class.java).itemView
        card.findViewById<ViewGroup>(R.id.dw_bonus_challenge_press_start_button).getChildAt(0).performClick()
        val orders = card.findViewById<View>(R.id.dw_bonus_challenge_three_orders)
        until { orders.isShown }
        val background = orders.findViewById<ImageView>(R.id.bonus_challenge_button_background)
        // Pause, stop and destroy run in the order Android uses when a screen closes.
        wallet.pause().stop().destroy()
        // Once the screen is gone the gradient paints no more frames.
        val last = background.foreground
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // The foreground is read after destroy and compared by identity after one second of looper
        // time. Any new frame would put in a different drawable.
        assertSame(last, background.foreground)
    }

    @Test
    fun aCustomerWhoUsedEveryOfferSeesTheEmptyWalletThePastOffersAndTheTabBadges() {
        // Seeds three placed orders, O9001 to O9003. Each one records one of the codes as its
        // coupon, is booked to customer C1001 and is stamped with the service clock. This is how
        // those offers come to count as used.
        for (code in listOf("9001", "9002", "9003")) start.server.state.orders["O$code"] = State.PlacedOrder("O$code", "2026-12-01#$code",
            obj("StoreID" to "10101", "OrderKey" to code, "Coupons" to listOf(obj("Code" to code))), start.server.state.clock(), "C1001", "4165550199")
        val wallet = start.wallet(start.home("alex@mail.example", "Pizza1234!"))
        val past = start.card(wallet, DigitalWalletPastOffersViewHolder::class.java).itemView.findViewById<ViewGroup>(R.id.dw_past_offers_fl)
        // There is one past-offer card for each of the three seeded orders, and the first one
        // shows the redeemed state.
        assertEquals(3, past.childCount)
        assertEquals(wallet.getString(R.string.digital_wallet_redeemed_status),
            past.getChildAt(0).findViewById<TextView>(R.id.dw_past_offer_card_header_tv_state).text.toString())
        // One reward within reach (85 points), no deal left.
        assertEquals("1", start.until { wallet.findViewById<TextView>(R.id.dw_section_my_rewards_count_badge).takeIf { it.isShown } }.text.toString())
        assertFalse(wallet.findViewById<View>(R.id.dw_section_my_deals_count_badge).isShown)
        // The empty-wallet card's action leads to the coupon flow instead of ordering.
        start.card(wallet, DigitalWalletEmptyWalletViewHolder::class.java).itemView.findViewById<View>(R.id.dw_offer_card_bt_action).performClick()
        start.next(HomeCouponFlowActivity::class.java)
    }

    /**
     * Kim (120 points) taps the reward in the wallet: the new order's cart adds it on its first price only (opened
     * again from the menu, it adds no second copy), and the order is placed with it and the emailed code.
     */
    @Test
    fun aRewardTappedInTheWalletIsRedeemedAndTheNewOrderIsPlacedWithItOnce() {
        val wallet = start.wallet(start.home("kim@mail.example", "Reward4321!"))
        val rewards = start.card(wallet, DigitalWalletLoyaltyProductsViewHolder::class.java).itemView
        val products = rewards.findViewById<RecyclerView>(R.id.loyalty_products_rv)
        // The reward row is polled for, because the RecyclerView lays out its children after the
        // card is bound.
        start.until { products.getChildAt(0) }.performClick()
        val home = Robolectric.buildActivity(HomeActivity::class.java, start.next(HomeActivity::class.java)).setup().get()
        // The session keeps the redeemed reward's coupon code once the redemption has gone
        // through.
        assertEquals("LTY001", start.until { start.session.loyaltyCoupon })
        val menu = start.carryout(home)
        val rewardsInOrder = { start.session.orderCoupons.count { it.couponCode == "LTY001" } }
        // The cart is opened twice from the menu. Each pass waits until the reward is in the order
        // and the order has been priced, and last() keeps the second cart.
        val cart = (1..2).map {
            menu.findViewById<View>(R.id.cart_main_rl_toolbar_icon).performClick()
            start.open(CartMainActivity::class.java).also { until { rewardsInOrder() > 0 && start.session.orderData.amountsBreakdown != null } }
        }.last()
        // Ten rounds of half a second of looper time, each followed by a short real sleep, let
        // background pricing calls return and post their results. Any second copy of the reward
        // would therefore show before the count is checked.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); Thread.sleep(100) }
        assertEquals(1, rewardsInOrder())
        CheckoutActivity.navigateToCheckoutActivity(cart, null)
        val checkout = start.open(CheckoutActivity::class.java)
        // The verification field shows only once checkout knows the order holds a reward. The code
        // typed in is the one the service keeps for customer C1004.
        start.until { checkout.findViewById<EditText>(R.id.view_loyalty_verification_et)?.takeIf { it.isShown } }
            .setText(start.server.state.loyaltyCodes["C1004"])
        // The reward leaves nothing to pay, so no way to pay is offered (the code picks the payment itself).
        start.until { checkout.findViewById<View>(R.id.payment_view_ll_root_container)?.takeIf { it.visibility == View.GONE } }
        checkout.findViewById<View>(R.id.checkout_button_place_order).performClick()
        start.next(TrackerActivity::class.java)
        // single() fails unless the service holds exactly one order, and that order's coupon list
        // must be LTY001 alone.
        assertEquals(listOf("LTY001"), start.server.state.orders.values.single().order.getAsJsonArray("Coupons").map { it.asJsonObject.get("Code").asString })
    }

    @Test
    fun aRememberedCustomerRedeemingARewardIsAskedToSignInAgainFirst() {
        // The first sign-in leaves the customer remembered. Calling start.home() without
        // credentials then starts the app again as that remembered customer.
        start.home("alex@mail.example", "Pizza1234!")
        // The app started again: the remembered customer comes back with the refresh token's narrower scope.
        val wallet = start.wallet(start.home())
        val rewards = start.card(wallet, DigitalWalletLoyaltyProductsViewHolder::class.java).itemView
        start.until { rewards.findViewById<RecyclerView>(R.id.loyalty_products_rv).getChildAt(0) }.performClick()
        // The sign-in dialog is found by its fragment tag, and its view is polled for because the
        // dialog is shown after the tap.
        val login = start.until { wallet.supportFragmentManager.findFragmentByTag("LoginDialogFragment")?.view }
        login.findViewById<EditText>(R.id.login_popup_password).setText("Pizza1234!")
        login.findViewById<View>(R.id.login_popup_sign_in).performClick()
        start.next(HomeActivity::class.java)
        // Once the customer signs in again, the redemption goes ahead and ends back at home with
        // the reward's coupon in the session.
        assertEquals("LTY001", start.until { start.session.loyaltyCoupon })
    }

    @Test
    fun theCartsRewardWidgetRedeemsAndTheWalletThenRefusesASecondReward() {
        val home = start.home("alex@mail.example", "Pizza1234!")
        start.carryout(home).findViewById<View>(R.id.cart_main_rl_toolbar_icon).performClick()
        val cart = start.open(CartMainActivity::class.java)
        // The widget is polled for, because the cart adds it only after its loyalty data has
        // loaded.
        val widget = start.until { cart.findViewById<View>(R.id.loyalty_widget_micro_widget) }
        assertEquals("85", widget.findViewById<TextView>(R.id.loyalty_points_number_tv).text.toString())
        widget.findViewById<View>(R.id.loyalty_points_redeem_bt).also { assertTrue(it.isShown) }.performClick()
        // The test waits until one of the order's coupon matches is a loyalty coupon, which means
        // the widget's redemption has reached the order.
        start.until { start.session.productCouponMatches.firstOrNull { LoyaltyUtil.isLoyaltyCoupon(it.couponDetail) } }
        // Back home, the wallet's rewards are over the order's limit: a tap shows the limit alert.
        val wallet = start.wallet(home)
        val rewards = start.card(wallet, DigitalWalletLoyaltyProductsViewHolder::class.java).itemView
        start.until { rewards.findViewById<RecyclerView>(R.id.loyalty_products_rv).getChildAt(0) }.performClick()
        // The cast to a nullable SimpleAlertDialog keeps the result null until the alert exists,
        // so start.until waits for it.
        val alert = start.until { wallet.supportFragmentManager.findFragmentByTag(SimpleAlertDialog.TAG) as SimpleAlertDialog? }
        assertEquals(AlertType.LOYALTY_REDEMPTION_LIMIT_VIOLATED, alert.alertType)
    }

    /**
     * Alex's order placed with the wallet's reward (the service takes 60 and gives 10): with points for another, the
     * wallet's reward goes on to the next order's cart (the store is kept), which holds it once, and is not over the limit.
     */
    @Test
    fun afterAnOrderPlacedWithARewardTheWalletRedeemsTheNextReward() {
        // Opens the wallet from the given home, taps the first reward, waits for the screen the
        // redemption opens and checks the session's coupon. It then builds that screen and returns
        // it. Its type is Activity, which is why the first call casts the result.
        val redeem = { home: HomeActivity, next: Class<out Activity> ->
            val rewards = start.card(start.wallet(home), DigitalWalletLoyaltyProductsViewHolder::class.java).itemView
            start.until { rewards.findViewById<RecyclerView>(R.id.loyalty_products_rv).getChildAt(0) }.performClick()
            val intent = start.next(next)
            assertEquals("LTY001", start.session.loyaltyCoupon)
            Robolectric.buildActivity(next, intent).setup().get()
        }
        // Counts how many copies of the reward coupon the session's order holds.
        val rewardsInOrder = { start.session.orderCoupons.count { it.couponCode == "LTY001" } }
        // The cart prices the order before it adds the reward, so the count is read once both are in and the cart has settled.
        val pricedRewards = {
            until { start.session.orderData.amountsBreakdown != null && rewardsInOrder() > 0 }
            repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); Thread.sleep(100) }
            rewardsInOrder()
        }
        // On the first redemption no store has been chosen yet, so the redemption returns to home.
        val home = redeem(start.home("alex@mail.example", "Pizza1234!"), HomeActivity::class.java) as HomeActivity
        val menu = start.carryout(home)
        // Adds one product line for variant PTNREG to the session's order through the cart and
        // menu helpers.
        CartHelper(start.session).addProductline(MenuHelper(start.session).createProductLineFromVariantCode("PTNREG"))
        menu.findViewById<View>(R.id.cart_main_rl_toolbar_icon).performClick()
        val cart = start.open(CartMainActivity::class.java)
        assertEquals(1, pricedRewards())
        CheckoutActivity.navigateToCheckoutActivity(cart, null)
        val checkout = start.open(CheckoutActivity::class.java)
        // Pay at store is picked once it shows.
        start.until { checkout.findViewById<View>(R.id.payment_cv_pay_at_store)?.takeIf { it.isShown } }.findViewById<View>(R.id.pay_at_store_row_rb).performClick()
        // 250 points at the service: the order leaves 200, and the app fetches them once it is placed.
        val alex = start.server.state.customerByEmail("alex@mail.example")!!.apply { addProperty("Points", 250) }
        checkout.findViewById<View>(R.id.checkout_button_place_order).performClick()
        start.next(TrackerActivity::class.java)
        assertEquals(listOf("LTY001"), start.server.state.orders.values.single().order.getAsJsonArray("Coupons").map { it.asJsonObject.get("Code").asString })
        // Worked number: the service takes 60 and gives back 10, so 250 − 60 + 10 = 200.
        assertEquals(200, alex.get("Points").asInt)
        // Because the store from the first order is kept, the second redemption goes straight to
        // the cart.
        redeem(home, CartMainActivity::class.java)
        assertEquals(1, pricedRewards())
    }

    @Test
    fun aMemberNotEnrolledOpensTheRewardsInfoDialogAtCheckout() {
        val menu = start.carryout(start.home("sam@mail.example", "Crust5678!"))
        // Checkout is opened straight from the menu, with no products added first.
        CheckoutActivity.navigateToCheckoutActivity(menu, null)
        val checkout = start.open(CheckoutActivity::class.java)
        start.until { checkout.findViewById<View>(R.id.loyalty_enroll_checkout_ib_info) }.performClick()
        // The dialog may be attached to a fragment's child manager, so the search checks the
        // top-level fragments and one level of their children by tag.
        val dialog = start.until { checkout.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .firstOrNull { it.tag == "LoyaltyProductsInfoDialog" }?.view }
        assertTrue(dialog.findViewById<TextView>(R.id.activate_terms_view).text.isNotEmpty())
        dialog.findViewById<View>(R.id.close_button).performClick()
        // Closing the dialog removes it from both levels that are searched.
        until { checkout.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.none { it.tag == "LoyaltyProductsInfoDialog" } }
    }

    @Test
    fun aMemberNotEnrolledJoinsFromTheWalletOnTheProfilesRewardsPage() {
        val wallet = start.wallet(start.home("sam@mail.example", "Crust5678!"))
        start.card(wallet, DigitalWalletLoyaltyProductsNotEnrolledViewHolder::class.java).itemView
            .findViewById<View>(R.id.loyalty_not_enrolled_activate_bt).performClick()
        val profile = start.open(ProfileActivity::class.java)
        assertTrue(wallet.isFinishing)
        start.until { profile.findViewById<View>(R.id.loyalty_details_not_enrolled)?.findViewById<View>(R.id.loyalty_not_enrolled_activate_bt) }.performClick()
        val login = start.open(LoginActivity::class.java)
        // Joining asks for the password again, through the login screen.
        login.findViewById<PasswordFieldView>(R.id.user_auth_view_password).setPassword("Crust5678!")
        login.findViewById<View>(R.id.user_auth_submit_button).performClick()
        // !! fails the test if the service has no such customer. The service's Loyalty flag
        // turning true shows that joining reached the service.
        until { start.server.state.customerByEmail("sam@mail.example")!!.get("Loyalty").asBoolean }
    }

    /** A $25 carryout order jo placed as a guest, as the service holds it and the checkout hands it on. */
    private fun guestOrder(): OrderDTO {
        // Recording the order with a null customer id makes it a guest order at the service. The
        // returned DTO carries the same id, GUID and phone so that the app can match it to the
        // order.
        start.server.state.orders["O9"] = State.PlacedOrder("O9", "2026-12-17#9", obj("StoreID" to "10101", "OrderKey" to "9",
            "PulseOrderGuid" to "g-9", "Amounts" to obj("Customer" to 25.0)), start.server.state.clock(), null, "4165550100")
        return OrderDTO().apply {
            orderId = "O9"; pulseOrderGUID = "g-9"; metaData = MetaData(); email = "jo@mail.example"; firstName = "Jo"; lastName = "Lee"; phone = "4165550100"
        }
    }

    @Test
    fun theTrackerOffersTheGuestToClaimTheOrdersPointsOnTheWeb() {
        // Calling start.home() without credentials leaves the app with no one signed in, as a
        // guest.
        val home = start.home()
        // The tracker is given the total and an empty PricePlaceLoyalty so that it can offer the
        // claim.
        val order = guestOrder().apply { amountsBreakdown = AmountsBreakdown().apply { total = 25.0 }; pricePlaceLoyalty = PricePlaceLoyalty() }
        home.startActivity(TrackerActivity.IntentBuilder(home, TrackerInfo("9", "10101", "g-9", ServiceMethod.CARRYOUT))
            .putPlaceOrderData(PlaceOrderTrackerInfo(order)).build())
        val tracker = start.open(TrackerActivity::class.java)
        start.until { tracker.findViewById<View>(R.id.loyalty_products_status_claim_button) }.performClick()
        val web = start.open(ClaimPointsWebActivity::class.java).findViewById<WebView>(R.id.infoWebView)
        // The web view's last loaded URL is polled for, because loading starts after the screen
        // opens.
        val page = start.until { shadowOf(web).lastLoadedUrl }
        // The URL is passed as the assertion message, so a failure prints the page that was
        // actually loaded.
        assertTrue(page, page.contains("claim-rewards-email/create?ecommOrderId=O9&orderNumber="))
    }

    @Test
    fun theTrackerSavesASignedInCustomersOrderAsTheEasyOrder() {
        // Seeds order O7 for customer C1001 so that the service has an order the easy-order save
        // can mark.
        start.server.state.orders["O7"] = State.PlacedOrder("O7", "2026-12-17#7", obj("StoreID" to "10101", "OrderKey" to "7"),
            start.server.state.clock(), "C1001", "4165550100")
        val home = start.home("alex@mail.example", "Pizza1234!")
        // The store's menu is loaded into the session before the tracker opens.
        start.session.menu = DataProvider.getPowerDataSource().loadStoreMenu(start.session.market, start.session.locale, "10101")
        home.startActivity(TrackerActivity.IntentBuilder(home, TrackerInfo("7", "10101", "g-7", ServiceMethod.CARRYOUT))
            .putPlaceOrderData(PlaceOrderTrackerInfo(OrderDTO().apply { orderId = "O7"; storeOrderID = "2026-12-17#7"; products = mutableListOf(); metaData = MetaData() })).build())
        val tracker = start.open(TrackerActivity::class.java)
        val compose = tracker.findViewById<ViewGroup>(R.id.save_as_easy_order_compose_view)
        // Walks the semantics tree depth first: a node first, then every node below it.
        fun SemanticsNode.all(): Sequence<SemanticsNode> = sequenceOf(this) + children.asSequence().flatMap { it.all() }
        // The Compose view's first child is its test root. The first node in the tree with a click
        // action is the save button.
        val save = start.until { (compose.getChildAt(0) as? ViewRootForTest)?.semanticsOwner?.rootSemanticsNode?.all()
            ?.firstOrNull { SemanticsActions.OnClick in it.config } }
        save.config[SemanticsActions.OnClick].action!!.invoke()
        // The button's spinner never stops, so the looper runs task by task from here.
        fun <T : Any> stepUntil(value: () -> T?): T {
            repeat(400) { shadowOf(Looper.getMainLooper()).runOneTask(); value()?.let { return it }; Thread.sleep(10) }
            error("the screen did not get there")
        }
        // Closing the sign-in gives the button back, so the customer can try again.
        stepUntil { tracker.supportFragmentManager.findFragmentByTag("tracker_login_dialog_fragment")?.view }
            .findViewById<View>(R.id.login_popup_close).performClick()
        // Unit.takeIf turns a Boolean into a non-null value, so stepUntil can wait for the dialog
        // to go away.
        stepUntil { Unit.takeIf { tracker.supportFragmentManager.findFragmentByTag("tracker_login_dialog_fragment") == null } }
        // The button is matched by its text, so the test knows the same button has come back and
        // can be clicked.
        val again = stepUntil { (compose.getChildAt(0) as? ViewRootForTest)?.semanticsOwner?.rootSemanticsNode?.all()
            ?.firstOrNull { SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "Save as my favourite" } }
        again.config[SemanticsActions.OnClick].action!!.invoke()
        val login = stepUntil { tracker.supportFragmentManager.findFragmentByTag("tracker_login_dialog_fragment")?.view }
        login.findViewById<EditText>(R.id.login_popup_password).setText("Pizza1234!")
        login.findViewById<View>(R.id.login_popup_sign_in).performClick()
        // The service's EasyOrder flag on O7 turning true shows that the save reached the service.
        stepUntil { start.server.state.orders["O7"]!!.order.get("EasyOrder")?.asBoolean?.takeIf { it } }
    }

    @Test
    fun theTrackersTargetedOfferCheckFindsTheOrdersOffer() {
        // The check needs a guest start and the order seeded at the service. No screen is opened.
        start.home()
        guestOrder()
        val offers = TargetOffersViewModel()
        offers.checkTargetedOffers("aaa", OfferEligibilityRequest("jo@mail.example", "O9", "g-9"))
        // The response's first part has to be a success, and its value is what the wait returns.
        val answer = start.until { (offers.targetedOfferResponse.value?.first as? Result.OnSuccess)?.value }
        // !! fails the test if the answer has no aaa offer.
        assertTrue(answer.offers.aaa!!.enabled)
    }

    @Test
    fun aClaimRefusedWithAnEmptyBodyIsAClaimFailure() {
        // The interceptor answers every request itself, with a 400 response and an empty body, so
        // no request goes out.
        val refused = OkHttpClient.Builder().addInterceptor { chain ->
            okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(400).message("Bad Request")
                .body("".toResponseBody()).build()
        }.build()
        // claimOffer suspends, so runBlocking runs it to the end on the test thread.
        val claim = runBlocking { RetrofitTargetOffersDataSource("http://127.0.0.1/", refused).claimOffer(OfferClaimRequest("aaa", "g-9")) }
        assertEquals(OfferClaimFailureResponse(OfferClaimErrorTypes.CLAIM_FAILURE), claim)
    }

    @Test
    fun tryAgainAfterAFailedAaa2ClaimClaimsAaa2() {
        start.home()
        guestOrder()
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // The view model is scoped to Host through ViewModelProvider. A fragment on Host that asks
        // the activity's provider for this class gets this same instance.
        val offers = ViewModelProvider(host)[TargetOffersViewModel::class.java]
        // an order the service does not know: the claim fails
        offers.claimOffer(AaaDialogFragment.AAA2, "g-0")
        until { offers.offerClaimFailure != null }
        // The error variant of the dialog is shown for order g-9, which the service knows, so
        // trying again can succeed.
        AaaDialogFragment.newInstance(TargetOfferTypes.ERRORS, "g-9", "jo@mail.example", false).show(host.supportFragmentManager, "aaa")
        start.until { host.supportFragmentManager.findFragmentByTag("aaa")?.view?.findViewById<View>(R.id.target_offer_error_bt_try_again)
            ?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        // The promo code comes from the service's successful answer to the second claim.
        assertEquals("AAA29", start.until { offers.offerClaimSuccess }.promoCode)
    }

    @Test
    fun anAutoEnrolledCustomerIsToldOnceAtHome() {
        val home = start.home("lee@mail.example", "Basil2468!")
        // The auto-enrolled notice shows at home after the first sign-in.
        val dialog = start.until { home.supportFragmentManager.findFragmentByTag("LoyaltyAutoEnrolledDialog")?.view }
        dialog.findViewById<View>(R.id.close).performClick()
        until { home.supportFragmentManager.findFragmentByTag("LoyaltyAutoEnrolledDialog") == null }
        // The next home for the same customer does not tell again.
        val again = start.home("lee@mail.example", "Basil2468!")
        val walletItem = again.findViewById<NavigationView>(R.id.activity_home_navigation_menu).menu.findItem(R.id.nav_digital_wallet)
        // Waiting for the wallet item makes sure home has finished loading before the dialog's
        // absence is checked.
        until { walletItem.isVisible }
        assertNull(again.supportFragmentManager.findFragmentByTag("LoyaltyAutoEnrolledDialog"))
    }

    @Test
    fun theEmergencyPizzaDialogShowsThePizzaForEightyFivePoints() {
        start.home("alex@mail.example", "Pizza1234!")
        // The dialog is shown on Host, after sign-in, so it can read the signed-in customer's
        // points.
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        EmergencyPizzaDialog.instance().show(controller.get().supportFragmentManager, "emg")
        until { controller.get().supportFragmentManager.findFragmentByTag("emg")?.view != null }
        // The screen turns while the dialog shows: the dialog comes back.
        val host = controller.recreate().get()
        val dialog = host.supportFragmentManager.findFragmentByTag("emg") as EmergencyPizzaDialog
        // The pizza image shows only once the dialog has its data again after recreation.
        until { dialog.view?.findViewById<View>(R.id.dialog_emg_loyalty_image_pizza)?.visibility == View.VISIBLE }
        val root = dialog.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.dialog_emg_loyalty_title).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.dialog_emg_loyalty_image_cheesy_bread).visibility)
        root.findViewById<View>(R.id.dialog_emg_loyalty_button).performClick()
        // The dialog's button dismisses it, which removes its tag from the fragment manager.
        until { host.supportFragmentManager.findFragmentByTag("emg") == null }
    }

    @Test
    fun theSignUpOfferDialogKeepsItsDateWhenTheScreenTurns() {
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        // A new MobileAppSession is given directly, with no sign-in.
        SuoDialog("2026-12-17", MobileAppSession()).show(controller.get().supportFragmentManager, "suo")
        until { controller.get().supportFragmentManager.findFragmentByTag("suo")?.view != null }
        val host = controller.recreate().get()
        val text = start.until { host.supportFragmentManager.findFragmentByTag("suo")?.view?.findViewById<TextView>(R.id.suo_details_text) }
        // The date passed in survives recreation and is shown in long form.
        assertEquals("Offer valid until December 17, 2026.", text.text.toString())
    }

    @Test
    fun theRewardWidgetRedeemsFromTwentyPointsAndOnlyTheHomeWidgetHasNoFooter() {
        val cart = LoyaltyProductsMicroWidgetTemplate.Cart
        // Redeeming needs at least 20 points: 19 leaves the button disabled and 20 enables it.
        assertFalse(cart.widgetContext(false, 19, 0, onRedeemClick = {}).redeemButtonEnabled)
        assertTrue(cart.widgetContext(false, 20, 0, onRedeemClick = {}).redeemButtonEnabled)
        // When the first argument is true, the button stays disabled even with 85 points.
        assertFalse(cart.widgetContext(true, 85, 0, onRedeemClick = {}).redeemButtonEnabled)
        // With no pending points (0), pendingPoints is null.
        assertNull(cart.widgetContext(false, 20, 0, onRedeemClick = {}).pendingPoints)
        assertTrue(cart.widgetContext(false, 20, 0, onRedeemClick = {}).footer!!.expandable)
        // For the same inputs, the home widget has no footer, while the cart widget has an
        // expandable one.
        assertNull(LoyaltyProductsMicroWidgetTemplate.Home.widgetContext(false, 20, 5, onRedeemClick = {}).footer)
    }
}
