package com.bralenor.product

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.product.builder.ProductBuilderActivity
import com.bralenor.product.flavor.FlavorListActivity
import com.bralenor.product.menu.activites.MenuActivity
import com.bralenor.product.menu.activites.MenuListActivity
import com.bralenor.product.size.SizeListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 7's jobs from the start: the menu's categories and cart count; category, crust, size, builder, add. */
@RunWith(RobolectricTestRunner::class)
class ProductJobsTest {
    @After
    fun stop() = stopService()

    @Test
    fun menuShowsTheStoresFoodCategoriesAndTheCartCount() {
        val menu = startToMenu()
        assertEquals(5, menu.findViewById<RecyclerView>(R.id.menu_new_recycler_view).adapter!!.itemCount)
        assertEquals("0", menu.findViewById<TextView>(R.id.cart_tv_icon_count).text.toString())
    }

    @Test
    fun aPizzaPickedThroughCategoryCrustAndSizeIsAddedByTheBuilder() {
        val menu = startToMenu()
        menu.findViewById<RecyclerView>(R.id.menu_new_recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val list = next(menu, MenuListActivity::class.java)
        val products = list.findViewById<RecyclerView>(R.id.product_menu_rv_products)
        assertEquals(3, products.adapter!!.itemCount)
        products.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val crusts = next(list, FlavorListActivity::class.java)
        pick(crusts, 0)
        val sizes = next(crusts, SizeListActivity::class.java)
        pick(sizes, 0)
        val builder = next(sizes, ProductBuilderActivity::class.java)
        builder.findViewById<View>(R.id.product_builder_button_add_to_order).performClick()
        // The cheese upsell shows for a plain pizza; "no thanks" adds it as built.
        waitFor { builder.supportFragmentManager.findFragmentByTag("CheeseUpsellDialog") != null }
        (builder.supportFragmentManager.findFragmentByTag("CheeseUpsellDialog") as DialogFragment).requireView()
            .findViewById<View>(R.id.cheese_upsell_btn_no_thanks).performClick()
        waitFor { session.orderProducts.isNotEmpty() }
        assertEquals(1, session.orderProducts.size)
        val menu2 = next(builder, MenuActivity::class.java)
        assertEquals("1", menu2.findViewById<TextView>(R.id.cart_tv_icon_count).text.toString())
    }
}
