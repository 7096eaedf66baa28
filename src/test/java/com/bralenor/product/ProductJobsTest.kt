package com.bralenor.product

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import ca.vallerel.R
import com.bralenor.cart.CartMainActivity
import com.bralenor.dialogs.ProductDetailsPopUp
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.fragments.BottomSheetFragment
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.helper.CartHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.product.builder.ProductBuilderActivity
import com.bralenor.product.flavor.FlavorListActivity
import com.bralenor.product.menu.activites.MenuActivity
import com.bralenor.product.menu.activites.MenuListActivity
import com.bralenor.product.size.SizeListActivity
import com.bralenor.utils.ToppingUtil
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The menu's and builder's jobs from the start: the menu's categories and cart count, and a signed-in customer's
 * "previously ordered" tab; category list and its details pop-up; category, crust, size, builder,
 * add; the gluten-free loyalty crust; the builder's edits and its cheese upsell; a cart line edited and saved.
 */
@RunWith(RobolectricTestRunner::class)
class ProductJobsTest {
    @After
    fun stop() = stopService()

    /** The menu's first category (pizza): its product list. */
    private fun pizzaList(menu: MenuActivity): MenuListActivity {
        menu.findViewById<RecyclerView>(R.id.menu_new_recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return next(menu, MenuListActivity::class.java)
    }

    /** The pizza list's first product, first crust and first size: the builder. */
    private fun pizzaBuilder(): ProductBuilderActivity {
        val list = pizzaList(startToMenu())
        list.findViewById<RecyclerView>(R.id.product_menu_rv_products).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val crusts = next(list, FlavorListActivity::class.java)
        pick(crusts, 0)
        val sizes = next(crusts, SizeListActivity::class.java)
        pick(sizes, 0)
        return next(sizes, ProductBuilderActivity::class.java)
    }

    /** The cheese upsell's button [button], once the builder shows the upsell. */
    private fun cheeseUpsell(builder: ProductBuilderActivity, button: Int) {
        waitFor { builder.supportFragmentManager.findFragmentByTag("CheeseUpsellDialog") != null }
        (builder.supportFragmentManager.findFragmentByTag("CheeseUpsellDialog") as DialogFragment).requireView()
            .findViewById<View>(button).performClick()
    }

    @Test
    fun menuShowsTheStoresFoodCategoriesAndTheCartCount() {
        val menu = startToMenu()
        assertEquals(5, menu.findViewById<RecyclerView>(R.id.menu_new_recycler_view).adapter!!.itemCount)
        assertEquals("0", menu.findViewById<TextView>(R.id.cart_tv_icon_count).text.toString())
    }

    @Test
    fun aSignedInCustomerWithOrderHistorySeesWhatTheyOrderedBefore() {
        val home = startToHome()
        signIn(home)
        val menu = startToMenu(home)
        val tabs = menu.findViewById<TabLayout>(R.id.menu_tabbed_tab_layout)
        assertEquals(menu.getString(R.string.previously_ordered), tabs.getTabAt(1)!!.text.toString())
        // The tabs stand above the list, so the Previously ordered tab is on screen and opens its page.
        tabs.getTabAt(1)!!.view.also { assertTrue(it.height > 0) }.performClick()
        waitFor { menu.findViewById<ViewPager>(R.id.menu_tabbed_view_pager).currentItem == 1 }
        val previous = menu.findViewById<RecyclerView>(R.id.menu_poi_recycler_view)
        // The heading, then each category's heading and what was ordered: the medium pizza, the cola.
        waitFor { previous.adapter!!.itemCount == 5 }
        assertEquals(5, previous.adapter!!.itemCount)
        // A row shows its product's name; adding it brings the Go to cart bar on screen below the list.
        val pizza = previous.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("Build Your Own Pizza", pizza.findViewById<TextView>(R.id.menu_poi_product_tv_name).text.toString())
        pizza.findViewById<View>(R.id.menu_poi_product_ib_increase).performClick()
        val goToCart = menu.findViewById<View>(R.id.menu_poi_button_go_to_cart)
        waitFor { goToCart.isShown && goToCart.height > 0 }
        val at = IntArray(2).also { goToCart.getLocationInWindow(it) }
        assertTrue(goToCart.isShown && goToCart.height > 0 && at[1] + goToCart.height <= menu.window.decorView.height)
    }

    @Test
    fun theWingsBuilderOpensWithoutThePizzaToppingsHeader() {
        val menu = startToMenu()
        menu.findViewById<RecyclerView>(R.id.menu_new_recycler_view).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val list = next(menu, MenuListActivity::class.java)
        list.findViewById<RecyclerView>(R.id.product_menu_rv_products).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val sizes = next(list, SizeListActivity::class.java)
        pick(sizes, 0)
        val builder = next(sizes, ProductBuilderActivity::class.java)
        assertEquals(View.GONE, builder.findViewById<View>(R.id.product_builder_tv_pizza_toppings).visibility)
        // It opens at its title: no sauce row takes the focus that scrolled to it.
        assertEquals(0, builder.findViewById<View>(R.id.product_builder_nsv_main).scrollY)
    }

    @Test
    fun aCategoryListShowsAProductsDetailsPopUp() {
        val list = pizzaList(startToMenu())
        list.findViewById<RecyclerView>(R.id.product_menu_rv_products).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.list_item_iv_view_glass).performClick()
        val popUp = ShadowDialog.getLatestDialog() as ProductDetailsPopUp
        assertTrue(popUp.isShowing)
        assertEquals("Build Your Own Pizza", popUp.findViewById<TextView>(R.id.product_popup_tv_name).text.toString())
        assertEquals("Sauce and cheese, your toppings.", popUp.findViewById<TextView>(R.id.product_popup_tv_description).text.toString())
    }

    /** A Bread category's list shows its products in the fixed bread order (the order flag is off here). */
    @Test
    fun aBreadCategoryListsItsProductsInTheBreadOrder() {
        val menu = startToMenu()
        val bread = session.menu.productMap["F_BREAD"]!!
        listOf("F_PBITES" to "Parmesan Bites", "F_SCBRD" to "Stuffed Cheesy Bread").forEach { (code, name) ->
            session.menu.productMap[code] = com.google.gson.Gson().run { fromJson(toJson(bread), bread.javaClass) }.apply { this.code = code; this.name = name }
        }
        val category = com.bralenor.ecommerce.order.models.menu.Category().apply { code = "Bread"; productsCodes = mutableListOf("F_PBITES", "F_SCBRD") }
        MenuListActivity.openActivity(menu, arrayListOf(category), null)
        val rows = next(menu, MenuListActivity::class.java).findViewById<RecyclerView>(R.id.product_menu_rv_products)
        assertEquals(listOf("Stuffed Cheesy Bread", "Parmesan Bites"), (0..1).map {
            rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.specialty_list_item_tv_name).text.toString() })
    }

    /** A line already on the variant its product's ShouldDisplayExtraSectionUpsell tag names has the drizzle: the toggle starts at normal. */
    @Test
    fun theDrizzleToggleStartsAtNormalForALineOnTheDrizzleVariant() {
        val menu = startToMenu()
        session.menu.productMap["F_BREAD"]!!.tags.shouldDisplayExtraSectionUpsell = "B8PCGT"
        val reported = mutableListOf<Float>()
        val section = com.bralenor.product.builder.view.NonPizzaToppingsSectionView(menu)
        section.bindMacAndCheese(MenuHelper(session).createProductLineFromVariantCode("B8PCGT")) { reported.add(it) }
        // Tapping none is a change: it reports 0, so the caller swaps the line to the plain variant.
        section.findViewById<View>(R.id.option_weight_btn_none).performClick()
        assertEquals(listOf(0f), reported)
    }

    @Test
    fun aPizzaPickedThroughCategoryCrustAndSizeIsAddedByTheBuilder() {
        val builder = pizzaBuilder()
        builder.findViewById<View>(R.id.product_builder_button_add_to_order).performClick()
        // The cheese upsell shows for a plain pizza; "no thanks" adds it as built.
        cheeseUpsell(builder, R.id.cheese_upsell_btn_no_thanks)
        waitFor { session.orderProducts.isNotEmpty() }
        assertEquals(1, session.orderProducts.size)
        val menu2 = next(builder, MenuActivity::class.java)
        assertEquals("1", menu2.findViewById<TextView>(R.id.cart_tv_icon_count).text.toString())
    }

    @Test
    fun backingOutOfTheCheeseUpsellAddsThePizzaAsBuilt() {
        val builder = pizzaBuilder()
        builder.findViewById<View>(R.id.product_builder_button_add_to_order).performClick()
        waitFor { builder.supportFragmentManager.findFragmentByTag("CheeseUpsellDialog") != null }
        // Back (or a tap outside) cancels the upsell; the pizza is still added, as built.
        (builder.supportFragmentManager.findFragmentByTag("CheeseUpsellDialog") as DialogFragment).dialog!!.cancel()
        waitFor { session.orderProducts.isNotEmpty() }
        assertEquals(1, session.orderProducts.size)
    }

    @Test
    fun theBuilderEditsToppingsSauceInstructionsAndQuantityAndItsCheeseUpsellAddsCheese() {
        val builder = pizzaBuilder()
        // The toppings pager is as tall as its page from the first layout: the meats show before any tab is tapped.
        assertTrue(builder.findViewById<View>(R.id.pizza_toppings_tabs_view_pager).height > 0)
        // Cheese comes off with its "Tap to remove" and back with "Tap to add".
        val cheese = builder.findViewById<View>(R.id.pizza_cheese_tap_to_remove)
        cheese.performClick()
        assertTrue(ToppingUtil.isCheeseRemoved(builder.viewModel.cheeseToppingOption))
        cheese.performClick()
        // The pepperoni row: added, on the left half, extra.
        val pepperoni = findCheckBox(builder.window.decorView, "Pepperoni")!!.parent.parent as View
        // A topping not on the pizza shows no part or weight buttons until it is ticked.
        assertEquals(View.GONE, pepperoni.findViewById<View>(R.id.pizza_topping_ll_controls).visibility)
        pepperoni.findViewById<CheckBox>(R.id.pizza_topping_cb_added).performClick()
        pepperoni.findViewById<View>(R.id.pizza_topping_rb_left).performClick()
        pepperoni.findViewById<View>(R.id.option_weight_btn_extra).performClick()
        // Light sauce; baked well done; two of them.
        builder.findViewById<View>(R.id.sauce_ib_decrement_button).performClick()
        builder.findViewById<View>(R.id.special_instruction_tv_instruction).performClick()
        waitFor { builder.supportFragmentManager.fragments.any { it is BottomSheetFragment } }
        val sheet = builder.supportFragmentManager.fragments.filterIsInstance<BottomSheetFragment>().single()
        var row = findText(sheet.requireView(), "Well Done")!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        builder.findViewById<View>(R.id.product_builder_ib_increase).performClick()
        builder.findViewById<View>(R.id.product_builder_button_add_to_order).performClick()
        cheeseUpsell(builder, R.id.cheese_upsell_btn_cheese_it_up)
        waitFor { session.orderProducts.isNotEmpty() }
        val line = session.orderProducts.single()
        assertEquals(2, line.quantity)
        val p = line.toppingOptionList.single { it.code == "P" }
        assertEquals(ToppingSide.LEFT, ToppingUtil.getPartWithQuantity(p))
        assertEquals(1.5f, ToppingUtil.getQuantityForPart(p, ToppingSide.LEFT))
        val c = line.toppingOptionList.single { it.code == "C" }
        assertEquals(1.5f, ToppingUtil.getQuantityForPart(c, ToppingSide.WHOLE))
        assertEquals(0.5f, ToppingUtil.getQuantityForPart(line.toppingOptionList.single { it.code == "X" }, ToppingSide.WHOLE))
        assertEquals("WD", line.cookingInstructions)
    }

    /** Pepperoni Classic opens at Large; its size row offers the three sizes with their prices, and Small is added at its price. */
    @Test
    fun aSpecialtyPizzaChangesSizeInTheBuilderAndItsPriceFollows() {
        val list = pizzaList(startToMenu())
        val products = list.findViewById<RecyclerView>(R.id.product_menu_rv_products)
        (0 until products.adapter!!.itemCount).map { products.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { findText(it, "Pepperoni Classic") != null }.performClick()
        val builder = next(list, ProductBuilderActivity::class.java)
        // The row that opens the sizes holds the size's words, so they can be tapped.
        builder.findViewById<View>(R.id.serving_option_ll_selectable_size).also { assertTrue(it.height > 0) }.performClick()
        val sizes = next(builder, SizeListActivity::class.java)
        val rows = sizes.findViewById<ListView>(R.id.menu_lv_products).let { l -> (0 until l.adapter.count).map { l.adapter.getView(it, null, l) } }
        assertEquals(listOf("$14.49", "$17.99", "$21.49"), rows.map { it.findViewById<TextView>(R.id.variant_item_tv_price).text.toString() })
        pick(sizes, 0)
        val small = next(sizes, ProductBuilderActivity::class.java)
        small.findViewById<View>(R.id.product_builder_button_add_to_order).performClick()
        waitFor { session.orderProducts.isNotEmpty() }
        assertEquals(listOf("10PEPPI" to 14.49), session.orderProducts.map { it.variantCode to it.price })
    }

    /** Build Your Own at Small comes hand tossed (the first crust) and gluten free: the builder's crust row changes it. */
    @Test
    fun aPizzasCrustIsChangedInTheBuilderAndTheNewCrustIsAdded() {
        val builder = pizzaBuilder()
        val crust = builder.findViewById<View>(R.id.serving_option_ll_selectable_crust)
        // The row that opens the crusts holds the crust's words, so they can be tapped.
        assertTrue(crust.height > 0)
        crust.performClick()
        val crusts = next(builder, FlavorListActivity::class.java)
        pick(crusts, 1)
        val glutenFree = next(crusts, ProductBuilderActivity::class.java)
        glutenFree.findViewById<View>(R.id.product_builder_button_add_to_order).performClick()
        cheeseUpsell(glutenFree, R.id.cheese_upsell_btn_no_thanks)
        waitFor { session.orderProducts.isNotEmpty() }
        assertEquals(listOf("10GLUTEN"), session.orderProducts.map { it.variantCode })
    }

    @Test
    fun aCartLineEditedInTheBuilderIsSavedInItsPlace() {
        val menu = startToMenu()
        CartHelper(session).addProductline(MenuHelper(session).createProductLineFromVariantCode("12SCREEN"))
        menu.findViewById<View>(R.id.cart_main_rl_toolbar_icon).performClick()
        val cart = next(menu, CartMainActivity::class.java)
        cart.findViewById<LinearLayout>(R.id.cart_ll_product_item_container).getChildAt(0).performClick()
        val builder = next(cart, ProductBuilderActivity::class.java)
        val save = builder.findViewById<Button>(R.id.product_builder_button_add_to_order)
        assertEquals(builder.getString(R.string.save), save.text.toString())
        builder.findViewById<View>(R.id.product_builder_ib_increase).performClick()
        save.performClick()
        // The build-your-own cheese upsell shows on a save too.
        cheeseUpsell(builder, R.id.cheese_upsell_btn_no_thanks)
        next(builder, CartMainActivity::class.java)
        assertEquals(1, session.orderProducts.size)
        assertEquals(2, session.orderProducts[0].quantity)
    }

    @Test
    fun aGlutenFreeCustomerWithALoyaltyCouponTapsTheGlutenFreeCrustAndBuildsIt() {
        val home = startToHome()
        signIn(home)
        val menu = startToMenu(home)
        // The loyalty reward in the order, as the coupons screen puts it there.
        CartHelper(session).addCouponToOrder(CouponUtil.getCouponFromCouponCode("LTY001", session)).execute()
        val list = pizzaList(menu)
        list.findViewById<RecyclerView>(R.id.product_menu_rv_products).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val crusts = next(list, FlavorListActivity::class.java)
        // alex is a gluten-free customer: the crust list offers the gluten-free reward.
        val glutenFree = crusts.findViewById<View>(R.id.menu_ll_loyalty_gluten_free)
        waitFor { glutenFree.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, glutenFree.visibility)
        glutenFree.performClick()
        // The reward replaces the loyalty coupon, and the builder opens on its gluten-free crust.
        val builder = next(crusts, ProductBuilderActivity::class.java)
        assertTrue(crusts.isFinishing)
        assertEquals(listOf("GFCRUST"), session.orderCoupons.map { it.couponCode })
        builder.findViewById<View>(R.id.product_builder_button_add_to_order).performClick()
        cheeseUpsell(builder, R.id.cheese_upsell_btn_no_thanks)
        waitFor { session.orderProducts.isNotEmpty() }
        assertEquals(listOf("10GLUTEN"), session.orderProducts.map { it.variantCode })
        // The reward's one line is filled: the builder goes back to the menu, one item in the cart.
        val menu2 = next(builder, MenuActivity::class.java)
        assertEquals("1", menu2.findViewById<TextView>(R.id.cart_tv_icon_count).text.toString())
    }

    private fun findCheckBox(v: View, name: String): CheckBox? =
        if (v is CheckBox && v.contentDescription == name) v
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findCheckBox(g.getChildAt(it), name) } }

    private fun findText(v: View, text: String): View? =
        if (v is TextView && v.text.toString() == text) v
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findText(g.getChildAt(it), text) } }
}
