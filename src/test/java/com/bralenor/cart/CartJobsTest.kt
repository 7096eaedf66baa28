package com.bralenor.cart

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.activities.CouponWizardActivity
import com.bralenor.activities.StoreListActivity
import com.bralenor.coupon.activity.CouponsActivity
import com.bralenor.coupon.homecoupon.HomeCouponFlowActivity
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.dialogs.UpsellDialog
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.helper.CartHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.product.builder.ProductBuilderActivity
import com.bralenor.product.chooseFirstStore
import com.bralenor.product.flavor.FlavorListActivity
import com.bralenor.product.menu.activites.MenuActivity
import com.bralenor.product.menu.activites.MenuListActivity
import com.bralenor.product.next
import com.bralenor.product.nextAny
import com.bralenor.product.pick
import com.bralenor.product.session
import com.bralenor.product.size.SizeListActivity
import com.bralenor.product.startToHome
import com.bralenor.product.startToMenu
import com.bralenor.product.stopService
import com.bralenor.product.waitFor
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 8's jobs from the start: cart lines, quantity, removal; upsell; coupon by code; coupon wizard; coupon from home. */
@RunWith(RobolectricTestRunner::class)
class CartJobsTest {
    @After
    fun stop() = stopService()

    /** The menu with a medium pizza in the order (as the builder adds it), then the cart from the menu's icon. */
    private fun cartWithAPizza(): CartMainActivity {
        val menu = startToMenu()
        CartHelper(session).addProductline(MenuHelper(session).createProductLineFromVariantCode("12SCREEN"))
        menu.findViewById<View>(R.id.cart_main_rl_toolbar_icon).performClick()
        return next(menu, CartMainActivity::class.java)
    }

    /** A dialog [tag] shown by [screen] or one of its fragments. */
    private fun shown(screen: FragmentActivity, tag: String): DialogFragment? =
        (screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments } + screen.supportFragmentManager.fragments)
            .filterIsInstance<DialogFragment>().firstOrNull { it.tag == tag }

    /** The cart, "coupons", code 9001 (two medium pizzas) submitted: the wizard it opens. */
    private fun wizardForCode9001(): CouponWizardActivity {
        val cart = cartWithAPizza()
        cart.findViewById<View>(R.id.cart_main_ib_coupon).performClick()
        val coupons = next(cart, CouponsActivity::class.java)
        waitFor { coupons.findViewById<View>(R.id.store_coupons_search_bar) != null }
        val bar = coupons.findViewById<View>(R.id.store_coupons_search_bar)
        bar.findViewById<EditText>(R.id.view_coupons_et_promo_code).setText("9001")
        bar.findViewById<View>(R.id.view_coupons_btn_promo_code_submit).performClick()
        return next(coupons, CouponWizardActivity::class.java)
    }

    @Test
    fun cartShowsTheLineChangesItsQuantityAndRemovesIt() {
        val cart = cartWithAPizza()
        val lines = cart.findViewById<LinearLayout>(R.id.cart_ll_product_item_container)
        assertEquals(1, lines.childCount)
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

    @Test
    fun checkoutFromTheCartShowsTheUpsellAndAddsThePickedProduct() {
        val cart = cartWithAPizza()
        waitFor { session.orderProducts[0].productId != null }
        cart.findViewById<View>(R.id.cart_main_rl_checkout).performClick()
        waitFor { shown(cart, UpsellDialog.TAG) != null }
        val upsell = shown(cart, UpsellDialog.TAG)!!.requireView().findViewById<LinearLayout>(R.id.upsell_ll_container)
        upsell.getChildAt(0).findViewById<View>(R.id.upsell_item_btn_add_to_order).performClick()
        waitFor { session.orderProducts.size == 2 }
        assertEquals(2, session.orderProducts.size)
    }

    @Test
    fun couponByCodeOpensTheWizardWithTheOrdersPizzaInALine() {
        val wizard = wizardForCode9001()
        assertEquals(listOf("9001"), session.orderCoupons.map { it.couponCode })
        assertEquals(2, wizard.findViewById<RecyclerView>(R.id.coupon_wizard_rv_lines).adapter!!.itemCount)
        assertEquals(1, session.couponWizardLineHolders.orEmpty().count { it.line is OrderProduct })
        assertFalse(wizard.findViewById<View>(R.id.coupon_wizard_btn_done).isEnabled)
    }

    @Test
    fun wizardFillsTheCouponsEmptyLineWithAProductFromItsList() {
        val wizard = wizardForCode9001()
        val empty = session.couponWizardLineHolders.orEmpty().indexOfFirst { it.line !is OrderProduct }
        wizard.onEditCouponItem(empty) // the empty line's tap
        val list = next(wizard, MenuListActivity::class.java)
        list.onProductTapped(MenuHelper(session).getProductFromVariantCode("12PEPPI")) // a product's tap in the list
        var screen: Activity = list
        while (screen !is ProductBuilderActivity) {
            screen = nextAny(screen)
            if (screen is FlavorListActivity || screen is SizeListActivity) pick(screen, 0)
        }
        screen.findViewById<View>(R.id.product_builder_button_add_to_order).performClick()
        // The last empty line filled, the coupon is complete: the builder goes on to the menu.
        next(screen, MenuActivity::class.java)
        assertTrue(session.couponWizardLineHolders.orEmpty().all { it.line is OrderProduct })
        assertEquals(listOf("12SCREEN", "12PEPPI"), session.orderProducts.map { it.variantCode })
    }

    @Test
    fun couponFromHomeChoosesCarryoutAndOpensTheStoresCoupons() {
        val home = startToHome()
        home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.activity_home_navigation_menu).menu.findItem(R.id.nav_coupons))
        val flow = next(home, HomeCouponFlowActivity::class.java)
        flow.findViewById<View>(R.id.home_coupon_sm_button_carryout).performClick()
        val locator = next(flow, StoreListActivity::class.java)
        chooseFirstStore(locator)
        next(locator, CouponsActivity::class.java)
        assertEquals("10101", session.storeID)
    }
}
