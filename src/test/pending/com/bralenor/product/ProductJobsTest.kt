package com.bralenor.product

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.helper.ProductWizardHelper
import com.bralenor.product.builder.ProductBuilderActivity
import com.bralenor.product.menu.activites.MenuActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Issue 7's jobs from the start: the menu shows the store's food categories; the builder adds its line. */
@RunWith(RobolectricTestRunner::class)
class ProductJobsTest {
    private val start = startAppWithStore()
    private val session = start.second

    @After
    fun stop() = start.first.stop()

    @Test
    fun menuShowsTheStoresFoodCategories() {
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val categories = DominosSDK.getManagerFactory().getMenuManager(session).foodCategory.categories
        val list = menu.findViewById<RecyclerView>(R.id.menu_new_recycler_view)
        assertEquals(categories.size, list.adapter!!.itemCount)
    }

    @Test
    fun builderAddsThePizzaToTheOrderAndGoesBackToTheMenu() {
        val wizard = ProductWizardHelper(session)
        wizard.initialize(DominosSDK.getManagerFactory().getMenuManager(session).getProductFromMenu("S_PIZZA"))
        wizard.setSize("12")
        wizard.setFlavor("HANDTOSS")
        val builder = Robolectric.buildActivity(ProductBuilderActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        builder.findViewById<Button>(R.id.product_builder_button_add_to_order).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("12SCREEN"), session.orderProducts.map { it.variantCode })
        assertEquals(MenuActivity::class.java.name, shadowOf(builder).nextStartedActivity.component!!.className)
    }
}
