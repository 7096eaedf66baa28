package com.bralenor.cart

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import ca.vallerel.R
import com.bralenor.activities.AddressTypeActivity
import com.bralenor.activities.CheckoutActivity
import com.bralenor.activities.CouponWizardActivity
import com.bralenor.activities.DeliveryActivity
import com.bralenor.activities.LoginActivity
import com.bralenor.activities.StoreListActivity
import com.bralenor.cokeupsell.CokeUpsellDialog
import com.bralenor.coupon.activity.CouponsActivity
import com.bralenor.coupon.homecoupon.HomeCouponFlowActivity
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.dialogs.UpsellDialog
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.fragments.address.AddressBaseFragment
import com.bralenor.helper.CartHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.product.builder.ProductBuilderActivity
import com.bralenor.product.builder.dialog.CheeseUpsellDialog
import com.bralenor.product.chooseFirstStore
import com.bralenor.product.flavor.FlavorListActivity
import com.bralenor.product.menu.activites.MenuActivity
import com.bralenor.product.menu.activites.MenuListActivity
import com.bralenor.product.next
import com.bralenor.product.nextAny
import com.bralenor.product.pick
import com.bralenor.product.session
import com.bralenor.product.signIn
import com.bralenor.product.size.SizeListActivity
import com.bralenor.product.startToHome
import com.bralenor.product.startToMenu
import com.bralenor.product.stopService
import com.bralenor.product.waitFor
import com.bralenor.utils.AlertType
import com.bralenor.views.LabelTextFieldView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The cart's jobs from the start: cart lines, quantity, removal; price errors and pull to refresh; upsell dialog;
 * inline upsize; coupon by code; coupon wizard; carryout coupon on delivery (store list, back with the coupon);
 * loyalty coupon (sign-in, then the builder's last line goes to the cart); coupon from home; the drinks bundle of a reorder.
 * Also the wizard's product list, unknown and expired codes, line prices after a removal and an upsell, one "$" in
 * coupon prices, the cart's estimated wait.
 */
@RunWith(RobolectricTestRunner::class)
class CartJobsTest {
    @After
    fun stop() = stopService()

    /** The menu with a medium pizza (or [codes]) in the order (as the builder adds them), then the cart from the menu's icon. */
    private fun cartWithAPizza(menu: MenuActivity = startToMenu(), codes: List<String> = listOf("12SCREEN")): CartMainActivity {
        codes.forEach { CartHelper(session).addProductline(MenuHelper(session).createProductLineFromVariantCode(it)) }
        menu.findViewById<View>(R.id.cart_main_rl_toolbar_icon).performClick()
        return next(menu, CartMainActivity::class.java)
    }

    /** The alert of [type] that [screen] shows, once it shows. */
    private fun alert(screen: FragmentActivity, type: AlertType): SimpleAlertDialog? {
        waitFor { (shown(screen, SimpleAlertDialog.TAG) as? SimpleAlertDialog)?.alertType == type }
        return (shown(screen, SimpleAlertDialog.TAG) as? SimpleAlertDialog)?.takeIf { it.alertType == type }
    }

    /**
     * A finger pulling [layout] down from its top. The layout tells its listener when the spinner's
     * animation ends, which needs drawn frames Robolectric does not draw: that end is played here.
     */
    private fun pullDown(layout: SwipeRefreshLayout) {
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f)
            .forEach { (action, y) -> layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0)) }
        assertTrue(layout.isRefreshing)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** The coupons screen from [cart], code [code] submitted. */
    private fun couponCode(cart: CartMainActivity, code: String): CouponsActivity {
        cart.findViewById<View>(R.id.cart_main_ib_coupon).performClick()
        val coupons = next(cart, CouponsActivity::class.java)
        waitFor { coupons.findViewById<View>(R.id.store_coupons_search_bar) != null }
        val bar = coupons.findViewById<View>(R.id.store_coupons_search_bar)
        bar.findViewById<EditText>(R.id.view_coupons_et_promo_code).setText(code)
        bar.findViewById<View>(R.id.view_coupons_btn_promo_code_submit).performClick()
        return coupons
    }

    /** A dialog [tag] shown by [screen] or one of its fragments. */
    private fun shown(screen: FragmentActivity, tag: String): DialogFragment? =
        (screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments } + screen.supportFragmentManager.fragments)
            .filterIsInstance<DialogFragment>().firstOrNull { it.tag == tag }

    /** The cart, "coupons", code 9001 (two medium pizzas) submitted: the wizard it opens. */
    private fun wizardForCode9001(): CouponWizardActivity = couponCode(cartWithAPizza(), "9001").let { next(it, CouponWizardActivity::class.java) }

    @Test
    fun cartShowsTheLineAndTheWaitChangesItsQuantityAndRemovesIt() {
        val cart = cartWithAPizza()
        val lines = cart.findViewById<LinearLayout>(R.id.cart_ll_product_item_container)
        assertEquals(1, lines.childCount)
        // The red Checkout cell stands level with Menu in the bottom row.
        assertEquals(cart.findViewById<View>(R.id.cart_main_ib_menu).top, cart.findViewById<View>(R.id.cart_main_rl_checkout).top)
        // The store's carryout wait (10-15 minutes) in the cart's order timing.
        assertEquals("Estimated time: 12 minutes", cart.findViewById<TextView>(R.id.addressOrderTimingTextView).text.toString())
        // The pizza's line has no empty rows: no nutrition, salt warning or note, no delete picture the cart does not wire.
        assertTrue(listOf(R.id.product_line_tv_nutrition, R.id.product_line_tv_sodium_warning, R.id.product_line_tv_additional_text,
            R.id.product_line_iv_delete).none { lines.getChildAt(0).findViewById<View>(it).isShown })
        lines.getChildAt(0).findViewById<Spinner>(R.id.product_line_view_spinner).setSelection(2)
        waitFor { session.orderProducts[0].quantity == 3 && session.orderProducts[0].productId != null }
        assertEquals(3, session.orderProducts[0].quantity)
        lines.getChildAt(0).findViewById<View>(R.id.product_line_view_tv_remove).performClick()
        waitFor { shown(cart, SimpleAlertDialog.TAG) != null }
        (shown(cart, SimpleAlertDialog.TAG)!!.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { session.orderProducts.isEmpty() && lines.childCount == 0 }
        assertTrue(session.orderProducts.isEmpty())
        assertEquals(0, lines.childCount)
    }

    /** The picked upsell product is added and checkout opens, telling of it above the new total. */
    @Test
    fun checkoutFromTheCartShowsTheUpsellAndAddsThePickedProduct() {
        val cart = cartWithAPizza()
        waitFor { session.orderProducts[0].productId != null }
        cart.findViewById<View>(R.id.cart_main_rl_checkout).performClick()
        waitFor { shown(cart, UpsellDialog.TAG) != null }
        // "Go to checkout" stays on screen below the list, which scrolls.
        val goOn = shown(cart, UpsellDialog.TAG)!!.requireView().findViewById<View>(R.id.upsell_button_go_to_checkout)
        waitFor { goOn.height > 0 }
        assertTrue(goOn.height > 0)
        val upsell = shown(cart, UpsellDialog.TAG)!!.requireView().findViewById<LinearLayout>(R.id.upsell_ll_container)
        upsell.getChildAt(0).findViewById<View>(R.id.upsell_item_btn_add_to_order).performClick()
        waitFor { session.orderProducts.size == 2 }
        assertEquals(2, session.orderProducts.size)
        val checkout = next(cart, CheckoutActivity::class.java)
        val added = checkout.findViewById<TextView>(R.id.checkoutOrderInfoUpsellInfoTextView)
        waitFor { added.isShown }
        assertEquals("${session.orderProducts[1].name} was added to your order.", added.text.toString())
    }

    @Test
    fun aLineKeepsItsPriceAfterARemovalAndAnUpsell() {
        val cart = cartWithAPizza(codes = listOf("12SCREEN", "W08PHOTW"))
        val lines = cart.findViewById<LinearLayout>(R.id.cart_ll_product_item_container)
        waitFor { session.orderProducts.all { it.productId != null } && lines.childCount == 2 }
        lines.getChildAt(0).findViewById<View>(R.id.product_line_view_tv_remove).performClick()
        waitFor { shown(cart, SimpleAlertDialog.TAG) != null }
        (shown(cart, SimpleAlertDialog.TAG)!!.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { session.orderProducts.size == 1 && lines.childCount == 1 }
        cart.findViewById<View>(R.id.cart_main_rl_checkout).performClick()
        waitFor { shown(cart, UpsellDialog.TAG) != null }
        val upsell = shown(cart, UpsellDialog.TAG)!!.requireView().findViewById<LinearLayout>(R.id.upsell_ll_container)
        upsell.getChildAt(0).findViewById<View>(R.id.upsell_item_btn_add_to_order).performClick() // the garlic bread twists, 6.99
        waitFor { session.orderProducts.size == 2 && session.orderProducts.all { it.productId != null } }
        assertEquals(listOf("W08PHOTW" to 10.99, "B8PCGT" to 6.99), session.orderProducts.map { it.variantCode to it.price })
    }

    @Test
    fun couponByCodeOpensTheWizardWithTheOrdersPizzaInALine() {
        val wizard = wizardForCode9001()
        assertEquals(listOf("9001"), session.orderCoupons.map { it.couponCode })
        val lines = wizard.findViewById<RecyclerView>(R.id.coupon_wizard_rv_lines)
        assertEquals(2, lines.adapter!!.itemCount)
        // The pizza's line is as wide as the list (not its 48 dp image), so its words are read whole.
        assertEquals(lines.width, lines.getChildAt(0).width)
        assertEquals(1, session.couponWizardLineHolders.orEmpty().count { it.line is OrderProduct })
        assertFalse(wizard.findViewById<View>(R.id.coupon_wizard_btn_done).isEnabled)
    }

    @Test
    fun wizardFillsTheCouponsEmptyLineWithAProductFromItsListAndTheCartPricesTheCoupon() {
        val wizard = wizardForCode9001()
        val empty = session.couponWizardLineHolders.orEmpty().indexOfFirst { it.line !is OrderProduct }
        wizard.onEditCouponItem(empty) // the empty line's tap
        val list = next(wizard, MenuListActivity::class.java)
        // The list shows the line's products, by category: the pepperoni pizza's card is tapped.
        val grid = list.findViewById<RecyclerView>(R.id.specialty_product_grid_rv_products)
        waitFor { grid.childCount > 0 }
        (0 until grid.childCount).map { grid.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.specialty_list_item_tv_name).text == "Pepperoni Classic" }.performClick()
        var screen: Activity = list
        while (screen !is ProductBuilderActivity) {
            screen = nextAny(screen)
            if (screen is FlavorListActivity || screen is SizeListActivity) pick(screen, 0)
        }
        screen.findViewById<View>(R.id.product_builder_button_add_to_order).performClick()
        // The last empty line filled, the coupon is complete: the builder goes on to the menu.
        val menu = next(screen, MenuActivity::class.java)
        assertTrue(session.couponWizardLineHolders.orEmpty().all { it.line is OrderProduct })
        assertEquals(listOf("12SCREEN", "12PEPPI"), session.orderProducts.map { it.variantCode })
        // The cart prices the two pizzas (14.99 and 17.99) at the coupon's 24.99.
        menu.findViewById<View>(R.id.cart_main_rl_toolbar_icon).performClick()
        next(menu, CartMainActivity::class.java)
        waitFor { (session.orderData.amountsBreakdown?.savings ?: 0.0) > 0 }
        assertEquals(7.99, session.orderData.amountsBreakdown.savings, 0.001)
    }

    /** An amount-off code (5 off 30+, no products to choose) on a 32.98 order goes straight on to the cart with the coupon. */
    @Test
    fun anAmountOffCodeGoesStraightToTheCartWithTheCoupon() {
        val coupons = couponCode(cartWithAPizza(codes = listOf("12SCREEN", "12PEPPI")), "9003")
        val cart = next(coupons, CartMainActivity::class.java)
        assertEquals(listOf("9003"), session.orderCoupons.map { it.couponCode })
        waitFor { (session.orderData.amountsBreakdown?.savings ?: 0.0) > 0 }
        assertEquals(5.0, session.orderData.amountsBreakdown.savings, 0.001)
    }

    @Test
    fun couponFromHomeChoosesCarryoutAndOpensTheStoresCoupons() {
        val home = startToHome()
        home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.activity_home_navigation_menu).menu.findItem(R.id.nav_coupons))
        val flow = next(home, HomeCouponFlowActivity::class.java)
        flow.findViewById<View>(R.id.home_coupon_sm_button_carryout).performClick()
        val locator = next(flow, StoreListActivity::class.java)
        chooseFirstStore(locator)
        val coupons = next(locator, CouponsActivity::class.java)
        assertEquals("10101", session.storeID)
        // The coupons' prices with one dollar sign: 9001's banner (cents drawn small) and 9002's row.
        fun texts(v: View, id: Int): List<String> = if (v.id == id) listOf((v as TextView).text.toString())
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it), id) } }.orEmpty()
        val root = coupons.window.decorView
        waitFor { texts(root, R.id.coupon_list_tv_coupon_price).isNotEmpty() }
        assertEquals(listOf("$2499*"), texts(root, R.id.coupon_banner_tv_dynamic_price))
        assertTrue(texts(root, R.id.coupon_list_tv_coupon_price).contains("$13.99"))
        // The tabs stand above the list, so the national coupons' tab is on screen and opens its page.
        val national = coupons.findViewById<TabLayout>(R.id.coupons_tl_coupon_tabs).getTabAt(1)!!.view
        assertTrue(national.height > 0)
        national.performClick()
        assertEquals(1, coupons.findViewById<ViewPager>(R.id.coupons_vp_coupon_list_fragments).currentItem)
        // 9003 has no price: its banner keeps the layout's words.
        assertTrue(waitFor { coupons.getString(R.string.order_now_caps) in texts(root, R.id.coupon_banner_tv_dynamic_price) })
    }

    /** A banner row reused for a coupon with no price shows the layout's words, not the last coupon's price. */
    @Test
    fun aReusedBannerRowWithNoPriceDropsTheLastPrice() {
        val coupons = listOf("9001" to "24.99", "9003" to null).map { (code, price) ->
            com.bralenor.ecommerce.order.models.coupon.Coupon().apply { this.code = code; this.price = price }
        }
        val adapter = com.bralenor.coupon.adapter.CouponsAdapter(coupons, true) {}
        val activity = org.robolectric.Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val row = adapter.onCreateViewHolder(android.widget.FrameLayout(activity), adapter.getItemViewType(0))
        adapter.onBindViewHolder(row, 0)
        adapter.onBindViewHolder(row, 1)
        assertEquals(activity.getString(R.string.order_now_caps), row.itemView.findViewById<TextView>(R.id.coupon_banner_tv_dynamic_price).text.toString())
    }

    /**
     * A code above the order's amount, an unknown code, an expired coupon and one offered to another customer (DROP01 is
     * pat's) are each refused with their own alert.
     */
    @Test
    fun aRefusedCouponCodeSaysWhy() {
        // 9003 wants a 30.00 order, more than the one pizza.
        val minimum = alert(couponCode(cartWithAPizza(), "9003"), AlertType.COUPON_BELOW_MINIMUM_ORDER_AMOUNT)!!
        assertEquals("This coupon needs a minimum order of $30.00 Add more to your order to use this coupon.",
            minimum.dialog!!.findViewById<TextView>(android.R.id.message).text.toString())
        assertTrue(alert(couponCode(cartWithAPizza(), "ZZZ999"), AlertType.COUPON_NOT_VALID) != null)
        assertTrue(alert(couponCode(cartWithAPizza(), "8001"), AlertType.COUPON_EXPIRED) != null)
        val coupons = couponCode(cartWithAPizza(), "DROP01")
        assertTrue(alert(coupons, AlertType.PROMO_CODE_NOT_ASSIGNED_TO_USER_VIOLATION) != null)
        assertTrue(session.orderCoupons.isEmpty())
    }

    @Test
    fun tooManyItemsShowsThePriceAlertAndPullToRefreshPricesAgain() {
        val cart = cartWithAPizza(codes = listOf("12SCREEN", "2LCOLA"))
        val lines = cart.findViewById<LinearLayout>(R.id.cart_ll_product_item_container)
        waitFor { session.orderProducts[0].productId != null && lines.childCount == 2 }
        // 25 pizzas and the cola: 26 items, one over the store's limit.
        lines.getChildAt(0).findViewById<Spinner>(R.id.product_line_view_spinner).setSelection(24)
        val first = alert(cart, AlertType.TOO_MANY_ITEMS)!!
        (first.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { shown(cart, SimpleAlertDialog.TAG) == null }
        pullDown(cart.findViewById(R.id.cart_swipe_refresh_layout))
        val again = alert(cart, AlertType.TOO_MANY_ITEMS)
        assertTrue(again != null && again !== first)
        assertEquals(25, session.orderProducts[0].quantity)
    }

    @Test
    fun inlineUpsizeOnThePizzaLineMakesItLarge() {
        val cart = cartWithAPizza()
        val lines = cart.findViewById<LinearLayout>(R.id.cart_ll_product_item_container)
        fun offer() = lines.getChildAt(0)?.findViewById<View>(R.id.product_line_cv_inline_upsell)?.takeIf { it.visibility == View.VISIBLE }
        assertTrue(waitFor { offer()?.findViewById<View>(R.id.inline_upsell_btn_yes)?.performClick() == true })
        waitFor { session.orderProducts[0].variantCode == "14SCREEN" && session.orderProducts[0].price > 17.0 }
        assertEquals(listOf("14SCREEN"), session.orderProducts.map { it.variantCode })
        assertEquals(17.99, session.orderProducts[0].price, 0.001)
        // The offer is answered, and the cart's total is the large pizza's (17.99 and 13% tax), as checkout prices it.
        assertTrue(offer() == null)
        assertEquals(20.33, session.orderData.amountsBreakdown.total, 0.001)
    }

    @Test
    fun carryoutCouponOnADeliveryOrderSendsToTheStoreListAndAddsItThere() {
        val home = startToHome()
        home.findViewById<View>(R.id.fragment_new_home_btn_start_order).performClick()
        home.findViewById<View>(R.id.fragment_new_home_btn_delivery).performClick()
        val types = next(home, AddressTypeActivity::class.java)
        types.findViewById<View>(R.id.address_type_button_house).performClick()
        val delivery = next(types, DeliveryActivity::class.java)
        val form = delivery.supportFragmentManager.findFragmentByTag(AddressBaseFragment.TAG)!!.requireView()
        mapOf(R.id.address_form_cv_street to "120 Sussex Drive", R.id.address_form_cv_city to "Ottawa",
            R.id.address_form_cv_region to "ON", R.id.address_form_cv_postal_code to "K1N 5Y3",
        ).forEach { (field, value) -> form.findViewById<LabelTextFieldView>(field).setValue(value) }
        delivery.findViewById<View>(R.id.delivery_button_continue).performClick()
        // 9002 is for carryout only: the alert offers carryout, the locator comes, then the cart with the coupon.
        val coupons = couponCode(cartWithAPizza(next(delivery, MenuActivity::class.java)), "9002")
        val wrong = alert(coupons, AlertType.COUPON_WRONG_SERVICE_METHOD)!!
        (wrong.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        val locator = next(coupons, StoreListActivity::class.java)
        chooseFirstStore(locator)
        next(locator, CartMainActivity::class.java)
        assertEquals(ServiceMethod.CARRYOUT, session.orderData.serviceMethod)
        assertEquals("10101", session.storeID)
        assertEquals(listOf("9002"), session.orderCoupons.map { it.couponCode })
    }

    @Test
    fun loyaltyCouponAsksAGuestToSignInThenItsLineFromTheBuilderGoesToTheCart() {
        val coupons = couponCode(cartWithAPizza(codes = listOf("2LCOLA")), "LTY001")
        // The redemption check wants a signed-in customer: the sign-in comes first, then the coupon goes on.
        var request: Intent? = null
        waitFor {
            request = generateSequence { shadowOf(coupons).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == LoginActivity::class.java.name }?.intent
            request != null
        }
        val login = next(coupons, LoginActivity::class.java, request)
        login.findViewById<EditText>(R.id.login_email_entry).setText("alex@mail.example")
        login.findViewById<EditText>(R.id.password_field_et_password).setText("Pizza1234!")
        login.findViewById<View>(R.id.login_sign_in_button).performClick()
        waitFor { login.isFinishing }
        shadowOf(coupons).receiveResult(request, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        val wizard = next(coupons, CouponWizardActivity::class.java)
        assertEquals(listOf("LTY001"), session.orderCoupons.map { it.couponCode })
        wizard.onEditCouponItem(0) // its one (empty) line: a medium pizza
        var screen: Activity = wizard
        while (screen !is ProductBuilderActivity) {
            screen = nextAny(screen)
            // A picker with one choice goes on by itself.
            if ((screen is FlavorListActivity || screen is SizeListActivity) && !screen.isFinishing) pick(screen, 0)
        }
        screen.findViewById<View>(R.id.product_builder_button_add_to_order).performClick()
        // The plain pizza's cheese offer first: "no thanks" adds it as built.
        waitFor { shown(screen, CheeseUpsellDialog.TAG) != null }
        shown(screen, CheeseUpsellDialog.TAG)!!.requireView().findViewById<View>(R.id.cheese_upsell_btn_no_thanks).performClick()
        // A loyalty coupon's last line goes to the cart, not the menu.
        next(screen, CartMainActivity::class.java)
        assertEquals(listOf("2LCOLA", "12SCREEN"), session.orderProducts.map { it.variantCode })
    }

    @Test
    fun easyOrderWithADrinksBundleShowsItAndAddMoreAddsASecondBundle() {
        val home = startToHome()
        signIn(home, "lee@mail.example", "Basil2468!")
        // lee's easy order (data/orders.json) holds a pizza and a two-drink bundle (coupon 5191).
        val easy = home.findViewById<View>(R.id.fragment_new_home_btn_easy_order)
        waitFor { easy.visibility == View.VISIBLE }
        easy.performClick()
        val cart = next(home, CartMainActivity::class.java)
        val lines = cart.findViewById<LinearLayout>(R.id.cart_ll_product_item_container)
        fun bundleRows() = (0 until lines.childCount).map { lines.getChildAt(it) }
            .filter { it.findViewById<LinearLayout>(R.id.product_line_ll_coke_upsell_info_container)?.childCount ?: 0 > 0 }
        waitFor { bundleRows().size == 1 }
        assertEquals(1, bundleRows().size)
        // The bundle's colas (a reordered line has no category code) are in its row only: the pizza and the bundle.
        assertEquals(2, lines.childCount)
        bundleRows()[0].findViewById<View>(R.id.product_line_view_tv_edit).performClick()
        waitFor { shown(cart, CokeUpsellDialog.TAG) != null }
        // The bundle as it was, then "add more": a new, empty bundle where two colas are picked.
        shown(cart, CokeUpsellDialog.TAG)!!.requireView().findViewById<View>(R.id.coke_upsell_btn_add_more).performClick()
        waitFor { (shown(cart, CokeUpsellDialog.TAG)?.arguments?.getString("EXTRA_COUPON_HASH") == null) && shown(cart, CokeUpsellDialog.TAG)?.view != null }
        val more = shown(cart, CokeUpsellDialog.TAG)!!.requireView()
        // The new bundle asks for the coupon's two drinks; nothing chosen, nothing to add.
        assertEquals("0 of 2 drinks chosen", more.findViewById<TextView>(R.id.coke_upsell_tv_status).text.toString())
        assertFalse(more.findViewById<View>(R.id.coke_upsell_btn_add_to_order).isEnabled)
        val drink = more.findViewById<RecyclerView>(R.id.coke_upsell_rv_drinks).getChildAt(0)
        repeat(2) { drink.findViewById<View>(R.id.coke_upsell_ib_add).performClick() }
        more.findViewById<View>(R.id.coke_upsell_btn_add_to_order).performClick()
        waitFor { bundleRows().size == 2 }
        assertEquals(listOf("5191", "5191"), session.orderCoupons.map { it.couponCode })
        assertEquals(4, session.orderProducts.filter { it.variantCode == "2LCOLA" }.sumOf { it.quantity })
        assertEquals(2, bundleRows().size)
    }
}
